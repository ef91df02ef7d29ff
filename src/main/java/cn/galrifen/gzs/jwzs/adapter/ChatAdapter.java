/*
 * Adapts a list of chat messages for a list view, choosing a right- or left-aligned row by message
 * direction and reusing each row's ChatViewHolder. getView reads one MMessage and binds its
 * relative time, emoji-processed body, avatar and send status. For an incoming message with status
 * 0 it also posts a DelayedResendTask one second later. Avatars of senders not yet stored queue at
 * most one SenderFetchTask per jid on TaskExecutor, tracked in a set shared across rows. The
 * messages list belongs to the caller and is only read here.
 */
package cn.galrifen.gzs.jwzs.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.helper.AccountManager;
import cn.galrifen.gzs.jwzs.db.MessageDao;
import cn.galrifen.gzs.jwzs.db.UserDao;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DateFormatter;
import cn.galrifen.gzs.jwzs.http.EmojiUtils;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.http.PreferenceUtil;
import cn.galrifen.gzs.jwzs.http.TaskExecutor;
import cn.galrifen.gzs.jwzs.http.ViewHelper;
import cn.galrifen.gzs.jwzs.manager.MMessage;
import cn.galrifen.gzs.jwzs.service.CoreService2;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; then senders missing from the local store are never fetched.
     */
    private CoreService2 messageService;

    private ImageLoader imageLoader;
    /**
     * Raw list of MMessage items; getCount treats a null list as empty.
     */
    private List messages;
    private LayoutInflater inflater;
    /**
     * Jids already handed to a SenderFetchTask; Set.add returns false for a repeat, so the same
     * jid is queued only once while this adapter lives.
     */
    private Set pendingSenders = new HashSet();

    public ChatAdapter(CoreService2 mService, Context context, List messages) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.imageLoader = ImageLoader.getInstance();
        this.messageService = mService;
    }

    public MMessage getMessage(int position) {
        return (MMessage) messages.get(position);
    }


    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Direction 1 (own message) maps to type 0 and anything else to type 1, matching the two
        // layouts inflated in getView, so a recycled view offered for a row has the right
        // alignment.
        return getMessage(position).getDirection() == 1 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 当前消息
        MMessage message = getMessage(position);

        final long time = message.getTime();
        String packetId = message.getPacketId();

        String timeString = DateFormatter.formatRelativeTime(time);
        String body = message.getBody();

        int direction = message.getDirection();
        boolean isMyMsg = direction == 1;
        String jid = message.getJid();
        final int status = message.getStatus();

        ChatViewHolder holder = null;
        // A row is inflated only when no recycled view is offered, and the layout choice uses the
        // same direction test as getItemViewType.
        if (convertView == null) {
            // 判断消息是属于发送还是接收
            if (direction == 1) {
                // 右侧聊天样式
                convertView = inflater.inflate(R.layout.chat_item_right, parent, false);
            } else {
                // 左侧聊天样式
                convertView = inflater.inflate(R.layout.chat_item_left, parent, false);
            }
            // 初始化界面控件
            holder = createViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }


        // 收到的未读消息延迟一秒标记为已读
        if (!isMyMsg && status == 0) {
            // This runs on every bind of such a row, so a row redrawn before its stored status
            // changes posts another delayed task.
            resendAfterDelay(packetId, 1000);
        }

        /*
         * 绑定数据到控件
         *
         * isMyMsg 是否为自己发出的消息
         * timeString 格式化后的时间
         * jid 消息对应的联系人
         * status 当前消息的发送情况
         * */

        bindView(holder, timeString, isMyMsg, jid, body, status);

        return convertView;
    }

    /**
     * 创建控件
     */
    private ChatViewHolder createViewHolder(View convertView) {
        ChatViewHolder holder = new ChatViewHolder();
        holder.content = (TextView) convertView.findViewById(R.id.textView2);
        holder.timeView = (TextView) convertView.findViewById(R.id.datetime);
        holder.avatar = (ImageView) convertView.findViewById(R.id.icon);
        holder.statusView = (TextView) convertView.findViewById(R.id.send_status);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
        return holder;
    }

    private void bindView(ChatViewHolder holder, final String timeString, boolean isMyMsg,
                          final String jid, final String body, final int status) {
        Logger.debug("from_me=" + isMyMsg + " from=" + jid);

        // The preference defaults to true, so the own avatar is hidden only when show_my_head is
        // stored as false.
        if (isMyMsg && !PreferenceUtil.getBoolean(context, "show_my_head", true)) {
            holder.avatar.setVisibility(View.GONE);
        } else {
            holder.avatar.setVisibility(View.VISIBLE);
            if (!isMyMsg) {
                // Only the stored profile is read here; an unknown sender is looked up off the UI
                // thread and the rows are redrawn when it is stored.
                User user = new UserDao(context).getUserById(EmojiUtils.stripAtSuffix(jid));
                if (user == null) {
                    user = new User();
                    // The fetch is queued only when a service was given and this jid was not
                    // queued before.
                    if (messageService != null && pendingSenders.add(jid)) {
                        TaskExecutor.getInstance().execute(new SenderFetchTask(this, messageService, jid));
                    }
                }
                // The value returned by getDepartment is used as the avatar image URI.
                imageLoader.displayImage(user.getDepartment(), holder.avatar, ViewHelper.createImageOptions());
            } else {
                UserDao dao = new UserDao(context);
                User user = dao.getCurrentUser();
                String url = null;
                // With no current user stored, a null URI is passed to the image loader.
                if (user != null) {
                    url = user.getDepartment();
                }
                imageLoader.displayImage(url, holder.avatar, ViewHelper.createImageOptions());
            }
        }

        holder.content.setText(EmojiUtils.buildEmojiText(context, body, false));

        holder.timeView.setText(timeString);

        // Hidden first so a recycled row does not keep the spinner of an earlier message; only
        // status 3 turns it back on.
        holder.progressBar.setVisibility(View.GONE);
        if (isMyMsg) {
            // Statuses 2, 1 and 0 each set a label, while 3 clears the label and shows the spinner
            // instead.
            if (status == 2) {
                holder.statusView.setText("送达");
            } else if (status == 1) {
                holder.statusView.setText("已发送");
            } else if (status == 0) {
                holder.statusView.setText("发送失败");
            } else if (status == 3) {
                holder.statusView.setText("");
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 将收到的对方发送给自己的未读短信标记成已读状态
     */
    private void resendAfterDelay(String packetId, int delay) {
        AccountManager accountManager = AccountManager.getInstance();
        // The DAO is opened for the logged-in account's username.
        MessageDao dao = new MessageDao(context, accountManager.getUsername());

        // A Handler made with no arguments binds to the calling thread's looper; getView runs on
        // the UI thread, so the task runs there after delay milliseconds.
        new Handler().postDelayed(new DelayedResendTask(this, dao, packetId), delay);
    }

}
