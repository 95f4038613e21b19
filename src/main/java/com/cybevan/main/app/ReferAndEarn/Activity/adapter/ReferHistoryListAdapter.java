/*
 * Shows each RewardTransaction in the list it is given as one row with the name, the formatted
 * creation date, the action area and the reward amount labelled Coin or Cash. It keeps the
 * caller's list by reference, so items its owner appends appear after a data-set change
 * notification, and getItemCount reads the current size. Rows are inflated from
 * single_row_refer_history, and ViewHolder looks up their four text views once per row.
 */
package com.cybevan.main.app.ReferAndEarn.Activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Model.RewardTransaction;
import com.cybevan.main.app.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReferHistoryListAdapter extends RecyclerView.Adapter<ReferHistoryListAdapter.ViewHolder> {
    private Activity context;
    ArrayList<RewardTransaction> rewardTransactionArrayList;
    public  ReferHistoryListAdapter( Activity context,ArrayList<RewardTransaction> rewardTransactionArrayList){

        this.context=context;
        this.rewardTransactionArrayList=rewardTransactionArrayList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_refer_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ReferHistoryListAdapter.ViewHolder holder, int position) {

        RewardTransaction rewardTransaction=rewardTransactionArrayList.get(position);
        holder.tvName.setText("Name:"+rewardTransaction.getTarget_user_name());
        // The pattern gives a two-digit day and month and a four-digit year separated by " | ",
        // using the device's default locale and time zone.
        DateFormat simple = new SimpleDateFormat("dd | MM | yyyy");
        // creation_time must be a decimal string of milliseconds since the epoch, because
        // Long.parseLong throws NumberFormatException on anything else.
        Date result = new Date(Long.parseLong(rewardTransaction.getCreation_time()));
        System.out.println(simple.format(result));
        holder.tvDate.setText("Date:"+simple.format(result));
        holder.tvAction.setText("Action:"+rewardTransaction.getArea());

        // A reward_type of "0" is labelled Coin, and any other value is labelled Cash.
        if(rewardTransaction.getReward_type().equals("0")){

            holder.tvWallet.setText(rewardTransaction.getReward()+" Coin");

        }else{

            holder.tvWallet.setText(rewardTransaction.getReward()+" Cash");
        }






    }




    @Override
    public int getItemCount() {
        return rewardTransactionArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once when the holder is made and reused on every rebind.
         */
        private TextView tvName,tvDate,tvAction,tvWallet;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tvname);
            tvDate=itemView.findViewById(R.id.tvDate);
            tvAction=itemView.findViewById(R.id.tvAction);
            tvWallet=itemView.findViewById(R.id.tvcoin);

        }
    }
}
