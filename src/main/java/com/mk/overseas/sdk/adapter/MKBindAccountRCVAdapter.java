/*
 * Turns a list of MKThirdAppModel into bind-screen rows and forwards taps to one listener. A full
 * bind resolves the icon, the title and then the state. A payload-only rebind redraws just the
 * state label, its background and the click handler: after a model's state changes, call
 * notifyItemChanged with "update". The list is shared by reference, so the rows, the click handler
 * and the caller all read the same models.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.entity.MKThirdAppModel;
import com.mk.overseas.sdk.ui.MKBindAccountActivity;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.List;

/**
 * One row per open third-party provider on the bind screen: icon, name and bind state. state 0 is
 * not bound, 1 bound, 2 the e-mail is bound (its row stays clickable and shows the bound address).
 * Clicks are reported by adapter position, which matches the activity's provider list.
 */
public class MKBindAccountRCVAdapter extends RecyclerView.Adapter<MKBindAccountRCVAdapter.MKViewHolder> {
    /**
     * Payload marker that the three-argument onBindViewHolder checks; any other payload, or none,
     * leads to a full bind.
     */
    private static final String PAYLOAD_UPDATE = "update";

    /**
     * Held by reference, not copied, so changes the caller makes show after a notify call; a null
     * list gives zero rows.
     */
    private List<MKThirdAppModel> data;
    private Context mContext;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * Typed as the bind activity but stored as a plain Context, which is only used for inflation
     * and resource lookups.
     */
    public MKBindAccountRCVAdapter(List<MKThirdAppModel> data, MKBindAccountActivity mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    public interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(int position);
    }

    /**
     * May stay unset; taps are then ignored in the click handler.
     */
    public void setRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.onRecyclerItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public MKViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent so it gets the right layout params, but it is not
        // attached, because RecyclerView attaches its rows itself.
        View view = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout(mContext, "mk_bind_account_adapter"), parent, false);
        return new MKViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MKViewHolder holder, int position) {
        MKThirdAppModel model = data.get(position);
        // The provider icons of the switch screen, e.g. "mk_switch_google".
        int iconId = MKResourceUtil.getDrawable(mContext, "mk_switch_" + model.getAccountImage());
        // A result of 0 is treated as no icon and the image is hidden, so a recycled holder never
        // keeps another provider's icon.
        if (iconId != 0) {
            holder.mk_bind_account_item_img.setImageResource(iconId);
            holder.mk_bind_account_item_img.setVisibility(View.VISIBLE);
        } else {
            holder.mk_bind_account_item_img.setVisibility(View.GONE);
        }
        holder.mk_bind_account_item_tv.setText(providerTitle(model.getAccountName()));
        bindState(holder, model);
    }

    /**
     * A payload of "update" (notifyItemChanged(i, "update") after a bind) refreshes only the state.
     */
    @Override
    public void onBindViewHolder(@NonNull MKViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.contains(PAYLOAD_UPDATE)) {
            // The click handler is rebound here as well, because bindState sets it.
            bindState(holder, data.get(position));
        } else {
            // With no matching payload, the super call falls back to the two-argument bind, which
            // redraws the whole row.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Every state other than 0 gets the bound label and the grey shape; the click handler below
     * still reports state 2 and skips only state 1.
     */
    private void bindState(final MKViewHolder holder, MKThirdAppModel model) {
        if (model.getState() == 0) {
            holder.mk_bind_account_item_state_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_bind_account_state_unbound")));
            // The company entity string picks the shape set: "3" uses the plain shapes and any
            // other value the _neorigin ones.
            if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                holder.mk_bind_account_item_state_tv.setBackgroundResource(MKResourceUtil.getDrawable(mContext, "mk_editor_btn_shape_neorigin"));
            } else {
                holder.mk_bind_account_item_state_tv.setBackgroundResource(MKResourceUtil.getDrawable(mContext, "mk_editor_btn_shape"));
            }
        } else {
            holder.mk_bind_account_item_state_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_bind_account_state_bound")));
            if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                holder.mk_bind_account_item_state_tv.setBackgroundResource(MKResourceUtil.getDrawable(mContext, "mk_editor_grey_btn_shape_neorigin"));
            } else {
                holder.mk_bind_account_item_state_tv.setBackgroundResource(MKResourceUtil.getDrawable(mContext, "mk_editor_grey_btn_shape"));
            }
        }
        // A new listener is set on every bind, so it always closes over the current holder.
        holder.mk_bind_account_item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so inserts or
                // removals since binding still map to the right model; NO_POSITION means the row
                // is being removed or not yet laid out.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || onRecyclerItemClickListener == null) {
                    return;
                }
                // A bound account (state 1) has nothing left to do.
                if (data.get(position).getState() == 1) {
                    return;
                }
                // Example: a tap on the second row whose state is 0 or 2 reports position 1.
                onRecyclerItemClickListener.onRecyclerItemClick(position);
            }
        });
    }

    /**
     * "google" shows as "Google"; "QooApp" keeps its spelling.
     */
    private String providerTitle(String accountName) {
        // A null or empty name shows as a blank title.
        if (accountName == null || accountName.length() == 0) {
            return "";
        }
        // Only the first character is raised, using the default locale; "facebook" gives
        // "Facebook".
        return accountName.substring(0, 1).toUpperCase() + accountName.substring(1);
    }

    /**
     * Non-static inner class, so the constructor can use the adapter's mContext for id lookups.
     */
    public class MKViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mk_bind_account_item_rl;
        ImageView mk_bind_account_item_img;
        TextView mk_bind_account_item_tv;
        TextView mk_bind_account_item_state_tv;

        public MKViewHolder(@NonNull View view) {
            super(view);
            // Views are looked up once per holder, with ids resolved by name at run time.
            mk_bind_account_item_rl = view.findViewById(MKResourceUtil.getId(mContext, "mk_bind_account_item_rl"));
            mk_bind_account_item_img = view.findViewById(MKResourceUtil.getId(mContext, "mk_bind_account_item_img"));
            mk_bind_account_item_tv = view.findViewById(MKResourceUtil.getId(mContext, "mk_bind_account_item_tv"));
            mk_bind_account_item_state_tv = view.findViewById(MKResourceUtil.getId(mContext, "mk_bind_account_item_state_tv"));
        }
    }
}
