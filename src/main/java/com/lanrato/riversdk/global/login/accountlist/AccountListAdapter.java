/*
 * Backs a list of saved accounts, with one row per AccountInfo showing its account string and a
 * delete icon. The adapter holds the caller's own ArrayList and removes entries from it directly
 * when a delete icon is tapped. It then refreshes the list, tells the AccountActionListener which
 * account was removed and, once none remain, that the list is empty.
 */
package com.lanrato.riversdk.global.login.accountlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.login.model.AccountInfo;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;

import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AccountInfo> accounts;
    private AccountActionListener listener;

    public AccountListAdapter(Context context, ArrayList<AccountInfo> accounts, AccountActionListener listener) {
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a row is inflated and its views cached in the tag only when
        // convertView is null, and reused rows skip the lookups.
        AccountViewHolder item;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(ResourceUtils.getLayoutId(this.context, "g1_sdk_login_item_account_list"), null);
            item = new AccountViewHolder();
            item.accountText = (TextView) convertView.findViewById(ResourceUtils.getResourceId(this.context, "tvAccount"));
            item.deleteButton = (ImageView) convertView.findViewById(ResourceUtils.getResourceId(this.context, "ivDelete"));
            convertView.setTag(item);
        } else {
            item = (AccountViewHolder) convertView.getTag();
        }
        final AccountInfo accountInfo = this.accounts.get(position);
        String account = accountInfo.getAccount();
        item.accountText.setText(account);
        // The click listener is set again on every bind, so a recycled row deletes the position it
        // currently shows rather than the one it was built for.
        item.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RiverDataMonitor.getInstance().trackViewClick(this, v);
                // The removal and refresh run before the callbacks, so delete sees the list
                // already shortened; with one account left, a single tap fires delete and then
                // empty.
                AccountInfo deleteUser = accounts.remove(position);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.delete(deleteUser);
                }
                if (accounts.isEmpty() && listener != null) {
                    listener.empty();
                }
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return this.accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after every removal.
        return position;
    }

    public interface AccountActionListener {
        void delete(AccountInfo accountInfo);

        void empty();
    }

    private static class AccountViewHolder {
        TextView accountText;
        ImageView deleteButton;

    }

}
