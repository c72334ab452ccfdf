/*
 * Sets up the Easemob chat SDK once, and only in the app's main process, then exposes the shared
 * helper through a static instance. init builds the data model, or falls back to DefaultHXSDKModel
 * when createDataModel returns null. It then checks the current process name against the model,
 * starts EMChat, applies the sandbox and debug settings, and calls initChatOptions before
 * initConnectionListener. Subclasses change behaviour by overriding createDataModel,
 * createNotifier, createNotifierOptions and the empty connection hooks. The SDK's connection
 * callbacks reach those hooks through the listener registered here.
 */
package com.zalratec.finding.message.helpermodel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.zalratec.finding.message.notifier.MessageNotifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseChatHelper {

	protected Context context = null;
	protected HXSDKModel dataModel = null;
	protected EMConnectionListener connectionListener = null;

	protected String userName = null;
	protected String password = null;

	private List<Object> contacts;
	private List<Object> groups;
	private List<Object> blacklist;

	/**
	 * Set to true only at the end of a run in the main process. A call from another process
	 * returns false and leaves this false, so a later call repeats the whole setup.
	 */
	private boolean initialized = false;
	protected MessageNotifier notifier = null;

	private boolean autoLoginEnabled  = false;
	private boolean loggedOutFlag = false;
	private boolean pushEnabled = false;
	private boolean acceptInvitation = false;
	private boolean useRosterFlag = false;
	private boolean requireAckFlag = false;
	private boolean soundEnabled = false;
	/**
	 * Assigned by the constructor, so getInstance returns null until a subclass is built, and each
	 * new construction replaces the earlier one.
	 */
	private static BaseChatHelper instance = null;

	protected BaseChatHelper(){
		instance = this;
	}

	/**
	 * Synchronized so two threads cannot both pass the initialized check and start the SDK twice.
	 * After one success, later calls return true at once and ignore the context they pass.
	 */
	public synchronized boolean init(Context context) {
        if (!initialized) {
            this.context = context;
	        // The model has to exist before the process check, because the expected process name
	        // comes from dataModel.getAppProcessName().
	        dataModel = createDataModel();
	        if (dataModel == null) {
	        	dataModel = new DefaultHXSDKModel(this.context);
	        }
			int pid = android.os.Process.myPid();
			String processAppName = getProcessName(pid);
	        // 只在APP的主进程中初始化环信SDK，查到的process name不是APP的process name就立即返回
			 
			Log.d("HXSDKHelper", "process app name : " + processAppName);
			 

			// getProcessName returns null when no running process matches this pid, and that case
			// is treated like a service process: the method returns false before the SDK is
			// touched.
			if (processAppName == null ||!processAppName.equalsIgnoreCase(dataModel.getAppProcessName())) {
				Log.e("HXSDKHelper", "enter the service process!");
				return false;
			}
			EMChat.getInstance().init(context);
			
			if (dataModel.isSandboxMode()) {
				EMChat.getInstance().setEnv(EMChatConfig.EMEnvMode.EMSandboxMode);
			}
			if (dataModel.isDebugMode()) {
				EMChat.getInstance().setDebugMode(true);
			}

			Log.d("HXSDKHelper", "initialize EMChat SDK");
			
			// Runs after EMChat is started and dataModel is set, because it reads the SDK's chat
			// options and the model's flags.
			initChatOptions();
			
			// Subclasses that override this method, such as ChatEventHelper, add their own
			// listeners during this step, which still happens before initialized becomes true.
			initConnectionListener();
			
			contacts = new ArrayList<Object>();
			groups = new ArrayList<Object>();
			blacklist = new ArrayList<Object>();
			
			acceptInvitation = dataModel.getAcceptInvitationFlag();
			useRosterFlag = dataModel.getUseRosterFlag();
			requireAckFlag = dataModel.getRequireAckFlag();
			
			initialized = true;
			return true;
		}

        return true;
	}

	public static BaseChatHelper getInstance(){
		return instance;
	}
	
	public HXSDKModel getDataModel(){
		return dataModel;
	}

	protected abstract HXSDKModel createDataModel();
	protected void initChatOptions(){
        Log.d("HXSDKHelper", "init HuanXin Options");

        // 获取到EMChatOptions对象
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // 设置添加好友时是否自动接受
        options.setAcceptInvitationAlways(dataModel.getAcceptInvitationAlways());
        // 设置是否使用环信好友体系
        options.setUseRoster(dataModel.getUseRoster());
        // 设置是否需要已读回执
        options.setRequireAck(dataModel.getRequireAck());
        // 设置是否需要已送达回执
        options.setRequireDeliveryAck(dataModel.getRequireDeliveryAck());
        // 设置从db初始化加载时, 每个conversation需要加载msg的个数
        options.setNumberOfMessagesLoaded(1);

        // 初始化聊天helper

        notifier = createNotifier();
        // createNotifier must not return null, because it is used directly. By default
        // createNotifierOptions returns null, so setOptions gets null unless overridden.
        notifier.init(context);
        MessageNotifier.Options notifierOptions = createNotifierOptions();
        notifier.setOptions(notifierOptions);
	}

	/**
	 * The default returns null, so the notifier receives null options unless a subclass overrides
	 * this method.
	 */
	protected MessageNotifier.Options createNotifierOptions(){
		return null;
	}

	protected MessageNotifier createNotifier(){
        return new MessageNotifier();
    }

	public MessageNotifier getNotifier(){
		return notifier;
	}

	public boolean isLoggedIn() {
		return EMChat.getInstance().isLoggedIn();
	}

    /**
     * 设置连接监听
     */
	protected void initConnectionListener(){
        Log.d("HXSDKHelper", "init listener");
        // Routes each disconnect by its error code: -1023 goes to onAccountRemoved and -1014 goes
        // to onAccountConflict. Any other code, for example -1, reaches onDisconnectedWithError
        // unchanged.
        connectionListener = new EMConnectionListener() {

            @Override
            public void onDisconnected(int error) {
                if (error == -1023) {
                    // 账号被移除
                    onAccountRemoved();
                } else if (error == -1014) {
                    // 账号在其他设备登录
                    onAccountConflict();
                } else {
                    onDisconnectedWithError(error);
                }
            }

            @Override
            public void onConnected() {
                onConnectionSuccess();
            }
        };

        // Every call adds one listener to the chat manager. The initialized guard in init makes
        // sure this normally happens once.
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * Empty hooks. Subclasses override them to react to connection changes, and the listener above
     * is their only caller here.
     */
    protected void onConnectionSuccess() {

    }

    protected void onAccountRemoved() {
    }

    protected void onAccountConflict() {
    }

    protected void onDisconnectedWithError(int error) {
    }

    /**
     * Scans the running app processes for the given pid and returns that process's name. If the
     * application info lookup throws for the matching entry, the exception is caught and the scan
     * goes on, so the method can end with null.
     */
    private String getProcessName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = context.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;

    }
}
