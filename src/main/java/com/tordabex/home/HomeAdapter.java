package com.tordabex.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.a.b.TaskRunner;
import com.tordabex.home.models.AppSubItem;
import com.tordabex.home.models.HomeItem;
import com.tordabex.widgets.LabelView;
import com.tordabex.widgets.LauncherIconView;
import com.location.jiaotu.R;

import java.util.List;

/**
 * The home grid data adapter.
 *
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ItemViewHolder> {

  /**
   * Also supplies the Context used to resolve background colours.
   */
  private LayoutInflater inflater;
  private List<HomeItem> items;
  private ItemListener listener;
  /**
   * Maps position to colour. A 0 value means nothing is cached yet, because that is
   * SparseIntArray's default.
   */
  private SparseIntArray colorCache = new SparseIntArray();

  public HomeAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  public List<HomeItem> getItems() {
    return items;
  }

  /**
   * Keeps the caller's list itself, and removeItem later changes that same list.
   */
  public void setItems(List<HomeItem> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public void setListener(ItemListener listener) {
    this.listener = listener;
  }

  public interface ItemListener {

    void onItemClick(int index, HomeItem item);

    void onItemLongClick(int index, HomeItem item);

    void onItemActionClick(int index, HomeItem item);
  }

  @NonNull
  @Override
  public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
    bindItem(holder, position);
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    // Inflated with a null parent, so the root's layout_* attributes are not applied.
    return new ItemViewHolder(inflater.inflate(R.layout.ch, null));
  }

  public void bindItem(ItemViewHolder holder, int position) {
    HomeItem item = items.get(position);
    holder.backgroundColor = pickColor(position);
    holder.icon.setImageDrawable(item.getIcon());
    // The icon remembers its item, so a pause that ends after a rebind leaves the new item alone.
    holder.icon.setTag(item);
    holder.titleView.setText(item.getName());
    // The action button is hidden only for the item named "开始模拟"; every other item shows it, so
    // a recycled holder gets it back.
    if (item.getName().equals("开始模拟")) {
      holder.actionButton.setVisibility(View.GONE);
    } else {
      holder.actionButton.setVisibility(View.VISIBLE);
    }
    // INVISIBLE keeps the dot's space in the layout.
    if (item.isFirstOpen() && !item.isLoading()) holder.statusDot.setVisibility(View.VISIBLE);
    else holder.statusDot.setVisibility(View.INVISIBLE);
    holder.itemView.setBackgroundColor(holder.backgroundColor);
    // The listeners capture the position at bind time, and notifyDataSetChanged rebinds them after
    // a removal.
    holder.itemView.setOnClickListener(view -> dispatchItemClick(position, item, view));
    holder.actionButton.setOnClickListener(view -> dispatchActionClick(position, item, view));
    holder.itemView.setOnLongClickListener(view -> dispatchLongClick(position, item, view));

    if (item instanceof AppSubItem) {
      AppSubItem subItem = (AppSubItem) item;
      holder.badge.setVisibility(View.VISIBLE);
      // The badge is 1-based, so index 0 shows "1".
      holder.badge.setText(subItem.index + 1 + "");

    } else {
      holder.badge.setVisibility(View.INVISIBLE);
    }
    // A loading icon goes to 40 and then to 80 after the pause; any other icon jumps to 100
    // without animation.
    if (item.isLoading()) {
      animateIcon(holder.icon);
    } else {
      holder.icon.setProgress(100, false);
    }
  }

  /**
   * Called by the view holder click callback, redirects it to our listener if any.
   *
   * @param index The element index that generated the callback.
   * @param item  The item.
   * @param view  The view.
   * @see #setListener(ItemListener)
   */
  private void dispatchItemClick(int index, HomeItem item, View view) {
    if (listener != null) listener.onItemClick(index, item);
  }

  /**
   * Called by the view holder action button click callback, redirects it to our listener if any.
   *
   * @param index The element index that generated the callback.
   * @param item  The item.
   * @param view  The view.
   * @see #setListener(ItemListener)
   */
  private void dispatchActionClick(int index, HomeItem item, View view) {
    if (listener != null) listener.onItemActionClick(index, item);
  }

  /**
   * Called by the view holder long click callback, redirects it to our listener if any.
   *
   * @param index The element index that generated the callback.
   * @param item  The item.
   * @param view  The view.
   * @see #setListener(ItemListener)
   */
  private boolean dispatchLongClick(int index, HomeItem item, View view) {
    if (listener != null) listener.onItemLongClick(index, item);
    // The long click counts as consumed only when a listener is set.
    return listener != null;
  }

  /**
   * Animates an icon in two steps with a short pause between them.
   *
   * @param icon The icon to animate.
   */
  private void animateIcon(LauncherIconView icon) {
    icon.setProgress(40, true);
    Object item = icon.getTag();
    // finishAnimation runs only after pauseBriefly returns, and only if the icon still shows the
    // same item.
    TaskRunner.defer().when(HomeAdapter::pauseBriefly).done(v -> {
      if (icon.getTag() == item) finishAnimation(icon, v);
    });
  }

  /**
   * Pauses the current thread for a brief moment, just for visual and animation effects.
   */
  private static void pauseBriefly() {
    try {
      // An interruption just ends the pause early.
      Thread.sleep(900);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Finishes the icon animation.
   *
   * @param icon The icon to set.
   * @param v    Unused result value.
   */
  private static void finishAnimation(LauncherIconView icon, Void v) {
    icon.setProgress(80, true);
  }

  /**
   * Picks from three colours, shifting one step every three positions: index (position % 3 +
   * position / 3 % 3) % 3 into [an, ao, ap]. For example, position 4 gives (1 + 1) % 3 = 2, which
   * is ap. The pattern repeats every 9 positions.
   */
  private int pickColor(int position) {
    int backgroundColor = colorCache.get(position);
    if (backgroundColor == 0) {
      int colorIndex = position % 3;
      int positionIndex = (position / 3) % 3;
      if (positionIndex == 0) {
        if (colorIndex == 0)
          backgroundColor = inflater.getContext().getResources().getColor(R.color.an);
        else if (colorIndex == 1)
          backgroundColor = inflater.getContext().getResources().getColor(R.color.ao);
        else backgroundColor = inflater.getContext().getResources().getColor(R.color.ap);
      } else if (positionIndex == 1) {
        if (colorIndex == 0)
          backgroundColor = inflater.getContext().getResources().getColor(R.color.ao);
        else if (colorIndex == 1)
          backgroundColor = inflater.getContext().getResources().getColor(R.color.ap);
        else backgroundColor = inflater.getContext().getResources().getColor(R.color.an);
      } else {
        if (colorIndex == 0)
          backgroundColor = inflater.getContext().getResources().getColor(R.color.ap);
        else if (colorIndex == 1)
          backgroundColor = inflater.getContext().getResources().getColor(R.color.an);
        else backgroundColor = inflater.getContext().getResources().getColor(R.color.ao);
      }
      // Cached by position, so after a removal an item takes the colour of its new position.
      colorCache.put(position, backgroundColor);
    }
    return backgroundColor;
  }

  /**
   * Removes an item from the dataset.
   *
   * @param item The item to remove.
   */
  public void removeItem(HomeItem item) {
    // Matches with equals and only refreshes when something was actually removed.
    if (items.remove(item)) notifyDataSetChanged();
  }

  public class ItemViewHolder extends RecyclerView.ViewHolder {

    LauncherIconView icon;
    TextView titleView;
    LabelView badge;
    View statusDot;
    ImageView actionButton;
    /**
     * Set in bindItem for the bound position.
     */
    public int backgroundColor;

    ItemViewHolder(View view) {
      super(view);
      icon = view.findViewById(R.id.kc);
      titleView = view.findViewById(R.id.kd);
      badge = view.findViewById(R.id.ke);
      statusDot = view.findViewById(R.id.kg);
      actionButton = view.findViewById(R.id.kf);
    }
  }
}
