/*
 * Shows one row per mission key in Mission.MISSIONS, with its text, a claim button carrying the
 * reward, and a state label. Each bind reads the user's mission state from UserProfile and the
 * reward from Parameter, falling back to state 0 and reward 0 when either is missing or
 * unreadable. The "watchAds" mission maps states to views differently from the rest.
 */
package com.pelralin.dailycash539.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.eventHandlers.Mission;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_Mission;

public class MissionRvAdp extends RecyclerView.Adapter<ViewHolder_Mission> {
    private final String noDone = "未完成";
    private final String done = "已完成";

    public MissionRvAdp() {
    }

    /**
     * State 0 shows the red "not done" label, 1 shows only the claim button, 2 shows the blue
     * "done" label, and any other value hides both.
     */
    private void setData(ViewHolder_Mission holder, int missionState) {

        switch (missionState) {
            case 0:
                holder.getButton.setVisibility(View.GONE);
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setTextColor(Color.RED);
                holder.state.setText(noDone);
                break;
            case 1:
                holder.state.setVisibility(View.GONE);
                holder.getButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.state.setVisibility(View.VISIBLE);
                holder.getButton.setVisibility(View.GONE);
                holder.state.setTextColor(Color.BLUE);
                holder.state.setText(done);
                break;
            default:
                holder.state.setVisibility(View.GONE);
                holder.getButton.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setData, state 0 also shows the claim button, so this mission can be claimed before
     * it is done; 2 shows "done" and others hide both.
     */
    private void setWatchAds(ViewHolder_Mission holder, int missionState) {

        switch (missionState) {

            case 0:
            case 1:
                holder.state.setVisibility(View.GONE);
                holder.getButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.getButton.setVisibility(View.GONE);
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setTextColor(Color.BLUE);
                holder.state.setText(done);
                break;
            default:
                holder.state.setVisibility(View.GONE);
                holder.getButton.setVisibility(View.GONE);
        }
    }

    private void setRewardButton(final ViewHolder_Mission holder, final String key, long reward) {

        // "%2d" pads the reward to two characters, e.g. 5 becomes " 5"; the "[coin]" token is then
        // turned into an icon by IconUtils.transFormat.
        String buttonText = String.format("領取 %2d %s"
                , reward
                , "[coin]");

        SpannableStringBuilder buttonSpan = IconUtils.transFormat(holder.context, buttonText);

        holder.getButton.setText(buttonSpan);
        holder.getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoFastClickUtils.isFastClick()) return;
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                // Constructing a Mission with the key carries out the claim; the adapter keeps no
                // reference to it.
                new Mission(holder.context, key);
            }
        });
    }

    @Override
    public ViewHolder_Mission onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.empty_linearlayout, null);
        return new ViewHolder_Mission(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Mission holder, int position) {
        Context context = holder.context;
        // The row position indexes the static mission array directly, so rows and keys stay in the
        // same order.
        String missionKey = Mission.MISSIONS[position];
        String missionText = Mission.MISSION_KEY.get(missionKey);
        long reward = 0;
        int missionState = 0;
        // Missing profile or parameter objects, or values of an unexpected type, land in the catch
        // and keep the defaults of state 0 and reward 0.
        try {
            Object state = UserProfile.get().getMission().getState().get(missionKey);
            Object rewardValue = Parameter.get().getMission().getReward().get(missionKey);
            if (state != null)
                missionState = (Integer) state;
            if (rewardValue != null)
                reward = (Long) rewardValue;

        } catch (Exception ignored) {
        }

        // set texts
        holder.key.setText(IconUtils.transFormat(context, missionText));
        // The button text and listener are set for every row, even when the state hides the
        // button.
        setRewardButton(holder, missionKey, reward);
        if (missionKey.equals("watchAds"))
            setWatchAds(holder, missionState);
        else
            setData(holder, missionState);
    }

    @Override
    public int getItemCount() {
        // The row count is fixed by the mission array length.
        return Mission.MISSIONS.length;
    }
}
