/*
 * Binds CallVoiceBean titles to rows with a play icon, a select button and a check icon. The row
 * whose title equals "call_voice_title" in the default SharedPreferences of the VirtualCore
 * context gets the fc check. A row tap and a select-button tap reach the two methods of
 * CallVoiceListener, each with the bind-time position. The row titled "无" gets no play icon and no
 * select handler. highlightItem moves the check among the holders recorded while binding.
 */
package com.tordabex.home.adapter;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.bean.CallVoiceBean;
import com.lody.virtual.client.core.VirtualCore;
import com.location.jiaotu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallVoiceAdapter extends RecyclerView.Adapter<CallVoiceAdapter.CallVoiceViewHolder> {

    public interface CallVoiceListener {
        void onItemClick(View view, int position);
        void onSelectClick(View view,int position);
    }

    private List<CallVoiceBean> voiceItems;
    private CallVoiceListener clickListener;

    private Map<Integer, CallVoiceViewHolder> holders;

    public CallVoiceAdapter(List<CallVoiceBean> items){
        this.voiceItems = items;
        this.holders = new HashMap<>();
    }

    public void setOnItemClickListener(CallVoiceListener listener){
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public CallVoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.b1, parent, false);
        return new CallVoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CallVoiceViewHolder holder, int position) {
        CallVoiceBean item = voiceItems.get(position);

        holder.voiceTitle.setText(item.getCallVoiceTitle());

        // The play icon is set on every bind before the "无" test, so only that row ends up without
        // it.
        holder.playIcon.setImageResource(R.drawable.jn);
        if(item.getCallVoiceTitle().equals("无")){
            //将其图标设置为空
            holder.playIcon.setImageDrawable(null);
        }

        //将适配器与监听器连接
        if(this.clickListener!=null) {
            holder.itemView.setOnClickListener((v) -> onRowClick(position,v));
            // A row titled "无" never gets a select handler from this adapter, so tapping its
            // button does not reach onSelectClick.
            if(!item.getCallVoiceTitle().equals("无")) {
                holder.selectButton.setOnClickListener((v) -> onSelectClick(position, v));
            }
        }
        //标记当前选中的语音
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VirtualCore.get().getContext());
        String currentVoiceTitle = sp.getString("call_voice_title","");
        if(currentVoiceTitle.equals(item.getCallVoiceTitle())){
            holder.checkIcon.setImageResource(R.drawable.fc);
        }

        // The holder is stored under its position so highlightItem can change its check icon
        // without a rebind.
        holders.put(position,holder);
    }


    private void onRowClick(int position, View v) {
        this.clickListener.onItemClick(v, position);
    }

    private void onSelectClick(int position,View v){
        this.clickListener.onSelectClick(v,position);
    }
    @Override
    public int getItemCount() {
        return voiceItems.size();
    }

    /**
     * Example: after the listener reports position 2, passing 2 sets fc on row 2 and clears the
     * check image on every other stored row.
     */
    public void highlightItem(int position) {
        for(Map.Entry<Integer, CallVoiceViewHolder> s : holders.entrySet()) {
            CallVoiceViewHolder vh = s.getValue();

            if(s.getKey() == position) {
                vh.checkIcon.setImageResource(R.drawable.fc);
            }else {
                vh.checkIcon.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView hands a holder back only to the
        // position that created it.
        return position;
    }


    static class CallVoiceViewHolder extends RecyclerView.ViewHolder{

        ImageView checkIcon;
        ImageView playIcon;
        TextView voiceTitle;
        View selectButton;

        public CallVoiceViewHolder(View itemView){
            super(itemView);

            checkIcon = itemView.findViewById(R.id.fe);
            playIcon = itemView.findViewById(R.id.oi);
            voiceTitle = itemView.findViewById(R.id.f1);
            selectButton = itemView.findViewById(R.id.oh);

        }
    }

}
