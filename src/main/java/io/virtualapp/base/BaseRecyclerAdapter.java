package io.virtualapp.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.virtualapp.R;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter positions are an optional head at 0, then the beans, then an optional foot. When there
 * are no beans, a single empty-view item replaces all of them.
 */
@SuppressWarnings("all")
public abstract class BaseRecyclerAdapter<B extends Serializable, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 未知View类型常量
     */
    public static final int UNKNOWN_VIEW_TYPE = 0;

    /**
     * 数据为空显示空视图View类型常量
     */
    public static final int EMPTY_VIEW_TYPE = -9997;

    /**
     * 脚部View类型常量
     */
    public static final int FOOT_VIEW_TYPE = -9998;

    /**
     * 头部View类型常量
     */
    public static final int HEAD_VIEW_TYPE = -9999;

    /**
     * 数据对象集合
     */
    protected ArrayList<B> mBeans = new ArrayList<>();

    /**
     * 数据列表头布局
     */
    private View mHeadView;

    /**
     * 数据列表尾布局
     */
    private View mFootView;

    /**
     * 数据列表空数据布局
     */
    private View mEmptyView;

    /**
     * When true, the head view is also shown inside the empty-view item.
     */
    private boolean mEmptyHeadVisible = false;

    protected OnItemClickListener<B> mOnItemClickListener;

    protected Class mBeanClass;

    /**
     * 单状态B，多状态H的父类型适配器
     */
    public BaseRecyclerAdapter() {
        // The bean class is read from the subclass's first generic argument. That argument must be
        // a concrete class, because a type variable or parameterized type there makes the cast
        // throw.
        if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
            mBeanClass = (Class) parameterizedType.getActualTypeArguments()[0];
        } else {
            mBeanClass = Object.class;
        }
    }

    /**
     * @param listener 设置列表条目监听器
     */
    public void setOnItemClickListener(OnItemClickListener<B> listener) {
        this.mOnItemClickListener = listener;
    }

    public View getHeadView() {
        return mHeadView;
    }

    public View getFootView() {
        return mFootView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setHeadView(View headView) {
        if (this.mHeadView != headView) {
            this.mHeadView = headView;
            if (headView == null && !mBeans.isEmpty()) {
                // Removing the head only notifies position 0, and every bean position then shifts
                // down by one. With no beans the head was never a row of its own.
                notifyItemRemoved(0);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public void setEmptyView(View emptyView) {
        if (this.mEmptyView != emptyView) {
            this.mEmptyView = emptyView;
            notifyDataSetChanged();
        }
    }

    public void setFootView(View footView) {
        if (this.mFootView != footView) {
            this.mFootView = footView;
            notifyDataSetChanged();
        }
    }

    public void setEmptyHeadVisible(boolean emptyHeadVisible) {
        this.mEmptyHeadVisible = emptyHeadVisible;
    }

    /**
     * @param index 数据对象插入集合指定位置
     * @param bean  待插入的数据对象
     */
    public void insertBean(int index, B bean) {
        // The index is a data index into mBeans, not an adapter position, so no head offset is
        // applied.
        mBeans.add(index, bean);
        notifyDataSetChanged();
    }

    public void insertBeans(int index, B[] beans) {
        insertBeans(index, Arrays.asList(beans));
    }

    public void insertBeans(int index, List<B> beans) {
        mBeans.addAll(index, beans);
        notifyDataSetChanged();
    }

    /**
     * 追加单个数据对象
     */
    public void addBean(B bean) {
        mBeans.add(bean);
        notifyDataSetChanged();
    }

    /**
     * 追加数组
     */
    public void addBeans(B[] beans) {
        addBeans(Arrays.asList(beans));
    }

    /**
     * 追加集合
     */
    public void addBeans(List<B> beans) {
        mBeans.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * 替换数组
     */
    public void replaceBeans(B[] beans) {
        replaceBeans(Arrays.asList(beans));
    }

    /**
     * 替换集合
     */
    public void replaceBeans(List<B> beans) {
        this.mBeans.clear();
        this.mBeans.addAll(beans);
        notifyDataSetChanged();
    }

    public void removeBean(B bean) {
        mBeans.remove(bean);
        notifyDataSetChanged();
    }

    public void removeBeans(B[] beans) {
        removeBeans(Arrays.asList(beans));
    }

    public void removeBeans(List<B> beans) {
        mBeans.removeAll(beans);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * This returns the live list. Changing it directly needs a notify call afterwards.
     */
    public final List<B> getBeans() {
        return mBeans;
    }

    public final int getBeansSize() {
        return mBeans.size();
    }

    public final boolean isEmpty() {
        return mBeans.isEmpty();
    }

    /**
     * The position is an adapter position. With a head view and 3 beans, the last bean is at
     * position 3, and without a head it is at position 2.
     */
    public final boolean isLastPosition(int position) {
        if (mHeadView != null) {
            return position == mBeans.size();
        } else {
            return position == mBeans.size() - 1;
        }
    }

    protected abstract H getHolder(View view, int viewType);

    protected abstract int getLayout(int viewType);

    protected abstract void setData(B data, H holder, int position);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Head and foot share one container layout, and the real view is attached to it in
        // onBindViewHolder.
        switch (viewType) {
            case HEAD_VIEW_TYPE:
            case FOOT_VIEW_TYPE: {
                View view = inflater.inflate(R.layout.foot_head_view_container, parent, false);
                return new VH(view, viewType);
            }
            case EMPTY_VIEW_TYPE: {
                View view = inflater.inflate(R.layout.empty_view_container, parent, false);
                return new VH(view, viewType);
            }
            default: {
                int layoutId = getLayout(viewType);
                // If getLayout returns 0, a blank placeholder holder is created, and
                // onBindViewHolder skips it.
                if (layoutId == UNKNOWN_VIEW_TYPE) {
                    return new UnknownVH(parent.getContext());
                }
                View view = inflater.inflate(layoutId, parent, false);
                return getHolder(view, viewType);
            }
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof UnknownVH) {
            return;
        }
        if (holder instanceof VH) {
            VH h = ((VH) holder);
            View v = null;
            ViewGroup root = h.parent;
            switch (h.viewType) {
                case HEAD_VIEW_TYPE:
                    v = mHeadView;
                    break;
                case FOOT_VIEW_TYPE:
                    v = mFootView;
                    break;
                case EMPTY_VIEW_TYPE:
                    v = mEmptyView;
                default:
                    break;
            }
            // A view can have only one parent, so it is detached from its old container first;
            // otherwise addView throws IllegalStateException.
            if (v != null && root != null) {
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                // The empty container has a head slot and an empty slot. The head slot is cleared
                // on every bind and refilled only when mEmptyHeadVisible is set and a head exists.
                if (h.viewType == EMPTY_VIEW_TYPE) {
                    FrameLayout fl = root.findViewById(R.id.fl_head_container);
                    fl.removeAllViews();
                    if (mEmptyHeadVisible && mHeadView != null) {
                        if (mHeadView.getParent() != null) {
                            ((ViewGroup) mHeadView.getParent()).removeView(mHeadView);
                        }
                        fl.addView(mHeadView);
                    }
                    root = root.findViewById(R.id.fl_empty_view_container);
                }
                // The view is added only when the slot is empty or holds a different view, which
                // avoids re-attaching it on every rebind.
                if (root.getChildCount() == 0) {
                    root.addView(v);
                } else if (root.getChildAt(0) != v) {
                    root.removeAllViews();
                    root.addView(v);
                }
            }
        } else {
            if (mBeans.size() > 0) {
                final B obj;
                if (mHeadView != null) {
                    // With a head, adapter position 1 maps to mBeans.get(0).
                    obj = mBeans.get(position - 1);
                } else {
                    obj = mBeans.get(position);
                }
                if (mOnItemClickListener != null) {
                    // Listeners are set on every bind so that they capture the bean currently
                    // bound. The long click returns true, which consumes the event.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(holder.itemView, obj);
                        }
                    });
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mOnItemClickListener.onItemLongClick(holder.itemView, obj);
                            return true;
                        }
                    });
                }
                // The position passed here is the adapter position and still includes the head
                // offset.
                setData(obj, (H) holder, position);
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {

        // With no beans, every position reports the empty type, and head and foot are not shown.
        if (mBeans.size() == 0) {
            return EMPTY_VIEW_TYPE;
        }

        int headCount = 0;
        if (mHeadView != null) {
            headCount++;
        }

        if (position < headCount) {
            return HEAD_VIEW_TYPE;
        } else if (position < mBeans.size() + headCount) {
            return getType(mBeans.get(position - headCount));
        } else {
            return FOOT_VIEW_TYPE;
        }
    }

    @Override
    public final int getItemCount() {
        int size = mBeans.size();
        if (size == 0) {
            // An empty list with no empty view has zero items.
            return mEmptyView != null ? 1 : 0;
        }
        if (mHeadView != null) {
            size += 1;
        }
        if (mFootView != null) {
            size += 1;
        }
        return size;
    }

    /**
     * Override this for multiple item types. Returned values must not collide with the reserved
     * types -9997 to -9999.
     */
    protected int getType(B bean) {
        return 0;
    }

    private static class VH extends RecyclerView.ViewHolder {

        public int viewType;

        public ViewGroup parent;

        public VH(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // The container layouts must have a ViewGroup root, or this cast throws.
            parent = (ViewGroup) itemView;
        }
    }

    private static class UnknownVH extends RecyclerView.ViewHolder {

        public UnknownVH(Context ctx) {
            super(new View(ctx));
        }
    }

    /**
     * 对象的列表View装饰器
     */
    public interface Decorator {

        void onDecorate(View itemView);
    }

    public interface OnItemClickListener<B> {
        void onItemClick(View itemView, B data);

        void onItemLongClick(View itemView, B data);
    }
}
