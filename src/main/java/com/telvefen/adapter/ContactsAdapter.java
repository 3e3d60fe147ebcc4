/*
 * Displays contacts as rows of name and profile picture for a list view. getView inflates the
 * contacts_adapter layout or reuses a recycled row, keeps its two child views in a Holder set as
 * the view's tag, and binds the contact at that position. setNewList swaps the backing list that
 * both getCount and getView read.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.beans.ContactListBean;
import com.telvefen.helpers.Helper;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {

    private Context mContext;
    private Holder holder;
    private LayoutInflater mInflater;
    private List<ContactListBean> contactBeans;
    private int selectedPosition = -1;
    private Helper helper;

    public ContactsAdapter(Context context, List<ContactListBean> contactListBeans) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        contactBeans = contactListBeans;
        holder = null;
        helper = Helper.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks getView for no rows. A non-null
        // list is read there without any check.
        return contactBeans != null ? contactBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ContactListBean contactBean = contactBeans.get(position);

        if (v == null) {
            holder = new Holder();
            v = mInflater.inflate(R.layout.contacts_adapter, null);
            holder.tvContactName = (TextView) v.findViewById(R.id.tv_contact_name);
            holder.ivProfilePic = (ImageView) v.findViewById(R.id.iv_profile_pic);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }

        if (convertView == null) {
            mInflater.inflate(R.layout.add_trustees_adapter, null);
        }

        holder.tvContactName.setText(contactBean.getContactName());

        // The image string is parsed as a URI and loaded straight into the view. A null, empty or
        // whitespace-only value falls back to the default profile picture, which also replaces any
        // picture left on a recycled row.
        if (contactBean.getContactImage() != null && contactBean.getContactImage().trim().length() > 0) {
            holder.ivProfilePic.setImageURI(Uri.parse(contactBean.getContactImage()));
        } else {
            holder.ivProfilePic.setImageResource(R.drawable.profile_default);
        }

        return v;
    }

    public void setselectedPosition(int position) {

    }

    public void setNewList(List<ContactListBean> list) {
        // Only the reference is replaced, and getCount and getView read the new list on their next
        // call.
        this.contactBeans = list;
    }

    private static class Holder {
        private TextView tvContactName;
        private ImageView ivProfilePic;
    }
}
