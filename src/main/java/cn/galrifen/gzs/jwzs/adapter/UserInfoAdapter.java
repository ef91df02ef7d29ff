/*
 * Lists contacts as rows of icon, name and signature, built from a list of ContactWrapper objects.
 * The name line shows getNumber. The signature and face image come from the wrapper's VCard2 when
 * one is present. The face path goes through ImageFileUtil.getImageUrl and is loaded by the shared
 * ImageLoader.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.ImageFileUtil;
import cn.galrifen.gzs.jwzs.model.ContactWrapper;
import cn.galrifen.gzs.jwzs.model.VCard2;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserInfoAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public UserInfoAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }
    /**
     * Built anew on each bind: pic_thumb while loading, default_user_ic for an empty or failed
     * face, cached in memory and on disk.
     */
    private DisplayImageOptions createUserIconOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_thumb)
                .showImageForEmptyUri(R.drawable.default_user_ic)
                .showImageOnFail(R.drawable.default_user_ic).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfoViewHolder holder;
        if(convertView==null){
            holder=new UserInfoViewHolder(this);
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied when it is created.
            convertView= LayoutInflater.from(context).inflate(R.layout.user_basic_info_item,null);
            holder.icon=(ImageView) convertView.findViewById(R.id.userIcon);
            holder.nickName=(TextView) convertView.findViewById(R.id.nickName);
            holder.signature=(TextView) convertView.findViewById(R.id.personal_signature);
            convertView.setTag(holder);
        }
        else holder=(UserInfoViewHolder)convertView.getTag();
        VCard2 card=((ContactWrapper)items.get(position)).getVCard();
        holder.nickName.setText(((ContactWrapper)items.get(position)).getNumber());
        // Without a VCard2, the signature and icon are left as they were in the row view.
        if(card!=null){
            holder.signature.setText(card.getSignature());
            String url=card.getUserFace();
            imageLoader.displayImage(ImageFileUtil.getImageUrl(url),holder.icon,createUserIconOptions(),null);
        }
        return convertView;
    }
}
