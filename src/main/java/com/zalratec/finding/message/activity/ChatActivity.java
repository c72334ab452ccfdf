/*
 * Chat screen for one user and one conversation. Both come from the ChatBean in the intent and
 * must be non-blank, otherwise the screen closes. Messages are read through ChatMessageHelper and
 * shown by ChatMessageAdapter, and outgoing text is sent through EMChatManager with a "cid"
 * attribute. A successful send posts EVENT_IM, and onEventMainThread answers it by reloading the
 * messages and the order bar, so this screen and others refresh through the same event. The "More"
 * screen can return a changed black state, which is written back into the same ChatBean.
 */
package com.zalratec.finding.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zalratec.finding.R;
import com.zalratec.finding.common.event.EventMessage;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.vm.base.BaseActivity;
import com.zalratec.finding.message.adapter.ChatMessageAdapter;
import com.zalratec.finding.message.domain.ChatBean;
import com.zalratec.finding.common.listener.EventListener;
import com.zalratec.finding.message.utils.ChannelStateEnum;
import com.zalratec.finding.message.utils.ChatMessageHelper;
import com.zalratec.finding.net.ServerApi;
import com.zalratec.finding.net.bean.DealDetailNetBean;
import com.zalratec.finding.net.bean.OrderDetailBaseNetBean;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.thirdBean.EventType;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 聊天页面: 与 chatBean 的用户在其会话(channel)里的文字消息, 消息带 "cid" 属性区分会话; 顶部为该会话的订单状态栏
 */
public class ChatActivity extends BaseActivity {

    /**
     * Request code that ties onActivityResult to the "More" screen.
     */
    private static final int REQUEST_MORE = 1;

    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_back)
    private TextView backButton;
    // 更多
    @ViewInject(R.id.tv_right_btn)
    private TextView moreButton;
    @ViewInject(R.id.chat_list)
    private ListView listView;
    @ViewInject(R.id.chat_input)
    private EditText inputText;
    @ViewInject(R.id.chat_send)
    private TextView sendButton;
    @ViewInject(R.id.chat_order_bar)
    private View orderBar;
    @ViewInject(R.id.chat_order_state)
    private TextView orderStateView;
    @ViewInject(R.id.chat_order_button)
    private TextView orderButton;

    /**
     * Read once in onCreate. Later changes, such as the black state, are made on this same object.
     */
    private ChatBean chatBean;
    private ChatMessageAdapter adapter;

    /**
     * The extra key "chatBean" must match the one read in onCreate.
     */
    public static Intent newIntent(Context context, ChatBean chatBean) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatBean", chatBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatBean = (ChatBean) getIntent().getSerializableExtra("chatBean");
        // 没有对方或会话就无法聊天
        if (chatBean == null || StringUtil.isBlank(chatBean.getUserId()) || StringUtil.isBlank(chatBean.getChannelId())) {
            ToastUtil.showLong("获取对方信息异常，请稍后再试");
            finish();
            return;
        }
        titleView.setText(chatBean.getUserNick());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreButton.setText(R.string.more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same bean so the next screen sees the current user and conversation.
                Intent intent = new Intent(ChatActivity.this, ImMoreActivity.class);
                intent.putExtra("chatBean", chatBean);
                startActivityForResult(intent, REQUEST_MORE);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper per tap, opening the order flow for this conversation's channel id.
                new OrderActionHelper(ChatActivity.this, requestHelper).openChannel(chatBean.getChannelId());
            }
        });
        // The adapter must exist before refreshMessages, which hands it the list.
        adapter = new ChatMessageAdapter(this);
        listView.setAdapter(adapter);
        refreshMessages();
        loadOrderState();
    }

    /**
     * 会话的订单状态栏: 状态及本方(买方/卖方)可做的操作, 点击进入订单详情
     */
    private void loadOrderState() {
        // Asynchronous. The bar changes only when a result arrives, and errors are ignored.
        ServerApi.loadOrderDetail(requestHelper, chatBean.getChannelId(), new EventListener() {
            @Override
            public void onResult(Object o) {
                // A null result gives a null base, and the null checks that follow leave the bar
                // unchanged.
                OrderDetailBaseNetBean base = o == null ? null : ((DealDetailNetBean) o).getOrderDetailBase();
                // An order state that ChannelStateEnum does not map also yields null, so the bar
                // is not shown.
                ChannelStateEnum state = base == null ? null : ChannelStateEnum.getEnumByState(base.getOrderState());
                if (state != null) {
                    orderStateView.setText(state.getStateText());
                    // A login role of 1 picks the buyer's button text, and any other role picks
                    // the seller's.
                    orderButton.setText(base.getLoginRole() == 1 ? state.getBuyerButtonText() : state.getSellerButtonText());
                    orderBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStatus(String err, int code) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_activity_chat;
    }

    /**
     * 取本会话的消息并置为已读
     */
    private void refreshMessages() {
        // Loads only the messages for this user and this channel id.
        List<EMMessage> messages = ChatMessageHelper.getChannelMessages(chatBean.getUserId(), chatBean.getChannelId());
        for (EMMessage message : messages) {
            // Only received messages are marked read, because sent ones are never unread.
            if (message.direct == EMMessage.Direct.RECEIVE && message.isUnread()) {
                message.setUnread(false);
            }
        }
        // The adapter keeps this list by reference and redraws.
        adapter.setMessages(messages);
        // Jumps to the newest message. An empty list is skipped, since selecting index -1 is
        // meaningless.
        if (adapter.getCount() > 0) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    private void sendText() {
        String text = inputText.getText().toString();
        // Blank input sends nothing and keeps the text field as it was.
        if (StringUtil.isBlank(text)) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(chatBean.getUserId());
        // The "cid" attribute ties the message to this channel. Without it the message would not
        // be grouped under this conversation.
        message.setAttribute("cid", chatBean.getChannelId());
        // The field is cleared before the send finishes, so a failed send leaves no text to
        // resend.
        inputText.setText("");
        // On success EVENT_IM is posted, and onEventMainThread turns it into a reload of the
        // messages and order state on the main thread.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // 刷新本页和订单列表
                EventBus.getDefault().post(new EventMessage(EventType.EVENT_IM));
            }

            @Override
            public void onError(int code, String error) {
                // Hops to the UI thread so the toast works no matter which thread calls back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(R.string.chat_send_failed);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public void onEventMainThread(EventMessage action) {
        switch (action.getType()) {
            case EVENT_IM:
                // adapter is null when onCreate finished early, so refreshing would fail on a
                // half-built screen.
                if (adapter != null) {
                    refreshMessages();
                    loadOrderState();
                }
                break;
            default:
                // Any other event type is passed to BaseActivity.
                super.onEventMainThread(action);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 更多页返回拉黑状态
        if (requestCode == REQUEST_MORE && resultCode == RESULT_OK && data != null) {
            // If the result lacks "blackState", the current value is kept as the default.
            chatBean.setBlackState(data.getIntExtra("blackState", chatBean.getBlackState()));
        }
    }
}
