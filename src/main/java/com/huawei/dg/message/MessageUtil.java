package com.huawei.dg.message;

import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.dg.message.db.MesssageDBUtils;
import com.huawei.dg.message.model.MessageDBBean;
import com.huawei.dg.message.model.MessageNetworkBean;
import com.huawei.dg.message.network.IMessageCallBack;
import com.huawei.dg.message.network.MessageAccessClient;
import com.huawei.dg.message.network.MessageCloudClient;
import com.huawei.dg.message.util.MessageDateContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * MessageUtil Tool Class
 */
public class MessageUtil {
    private ICallBack mCallBack;
    /**
     * Static counts shared by every caller. getRealMsg sets sysMsgNum, helpMsgNum or notifyMsgNum
     * to the unread count of one type, and setCount sets msgNum.
     */
    private static int msgNum = 0;
    private static int sysMsgNum = 0;
    private static int helpMsgNum = 0;
    private static int notifyMsgNum = 0;
    private ILoadUrlCallBack loadUrlCallBack;
    private SetUrlCallBack setUrlCallBack;
    private boolean isShowCommentView = false;


    /**
     * Whether the operating system supports badges
     */
    private static boolean mIsSupportedBade = true;
    private DialogFragment pariseGuild;
    private static boolean isHadLogin = false;

    /**
     * 是否登陆
     * @param isHadLogin boolean
     */
    public static void setIsHadLogin(boolean isHadLogin) {
        MessageUtil.isHadLogin = isHadLogin;
    }

    public static boolean isIsHadLogin() {
        return isHadLogin;
    }

    public static int getSysMsgNum() {
        return sysMsgNum;
    }

    public static void setSysMsgNum(int sysMsgNum) {
        MessageUtil.sysMsgNum = sysMsgNum;
    }

    public static int getHelpMsgNum() {
        return helpMsgNum;
    }

    public static void setHelpMsgNum(int helpMsgNum) {
        MessageUtil.helpMsgNum = helpMsgNum;
    }

    public static int getMsgNum() {
        return msgNum;
    }

    public static int getNotifyMsgNum() {
        return notifyMsgNum;
    }

    public static void setNotifyMsgNum(int notifyMsgNum) {
        MessageUtil.notifyMsgNum = notifyMsgNum;
    }


    public boolean isShowCommentView() {
        return isShowCommentView;
    }

    public void setShowCommentView(boolean showCommentView) {
        isShowCommentView = showCommentView;
    }

    public ICallBack getmCallBack() {
        return mCallBack;
    }

    public void setmCallBack(ICallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public ILoadUrlCallBack getLoadUrlCallBack() {
        return loadUrlCallBack;
    }

    public void setLoadUrlCallBack(ILoadUrlCallBack loadUrlCallBack) {
        this.loadUrlCallBack = loadUrlCallBack;
    }

    public SetUrlCallBack getSetUrlCallBack() {
        return setUrlCallBack;
    }

    public void setSetUrlCallBack(SetUrlCallBack setUrlCallBack) {
        this.setUrlCallBack = setUrlCallBack;
    }

    /**
     * setUrl
     * @param url String
     */
    public void setUrl(String url) {
        // The callbacks are optional: when none is set, setUrl, loadUrl and setBi do nothing.
        if (getSetUrlCallBack() != null) {
            getSetUrlCallBack().setUrl(url);
        }
    }

    /**
     * loadUrl
     * @param isLoadUrl boolean
     * @param url String
     */
    public void loadUrl(boolean isLoadUrl, String url) {
        if (getLoadUrlCallBack() != null) {
            getLoadUrlCallBack().isLoadUrl(isLoadUrl, url);
        }
    }

    /**
     * Collect report data
     * @param eventId int
     * @param paramId int
     */
    public void setBi(int eventId, int paramId) {
        if (getmCallBack() != null) {
            getmCallBack().biCallBack(eventId, paramId);
        }
    }

    public void setBi(int eventId, int paramId, String extra) {
        if (getmCallBack() != null) {
            getmCallBack().biCallBack(eventId, paramId, extra);
        }
    }


    /**
     * setCount
     * @param msgNum             Message number
     * @param mContext           Context
     */
    public void setCount(int msgNum, Context mContext) {
        // Stores the total and pushes it to the launcher badge. A positive count also sends a
        // report through the callback.
        MessageUtil.msgNum = msgNum;
        setBadgeNum(mContext);
    }

    public DialogFragment getPariseGuild() {
        return pariseGuild;
    }

    public void setPariseGuild(DialogFragment pariseGuild) {
        this.pariseGuild = pariseGuild;
    }

    public static MessageUtil getInstance() {
        return MessageUtilHolder.INSTANCE;
    }

    private static class MessageUtilHolder {
        private static final MessageUtil INSTANCE = new MessageUtil();
    }

    /**
     * init
     * @param mContext    Context
     */
    public void init(Context mContext) {
        //Create message DB
        MesssageDBUtils.getInstance().createDb(mContext);
    }


    /**
     * getMsg
     * @param obj      obj
     * @param sendType type
     * @return result, null if the data could not be parsed
     */
    public List<MessageNetworkBean> getMsg(Object obj, String sendType) {
        // Reads the JSON array named sendType. A missing key gives an empty list, which still goes
        // through getRealMsg, so that type's unread count is reset to 0. obj must be a JSONObject,
        // since a cast failure is not caught here. The result is null only when the catch below
        // runs.
        List<MessageNetworkBean> msgBeans = new ArrayList<>();
        List<MessageNetworkBean> realBeans = null;
        JSONObject object;
        try {
            object = (JSONObject) obj;
            JSONArray data = null;
            try {
                data = object.getJSONArray(sendType);
            } catch (JSONException e) {
                // no messages of this type
            }
            if (data != null) {
                msgBeans = new Gson().fromJson(data.toString(), new TypeToken<List<MessageNetworkBean>>() {
                }.getType());
            }
            // The returned list keeps this sorted order, because getRealMsg walks the beans in
            // sequence.
            Collections.sort(msgBeans);
            realBeans = getRealMsg(msgBeans, sendType);
        } catch (JsonSyntaxException e) {
            // parse failed, result stays null
        }


        return realBeans;
    }


    /**
     * updateStatus
     * @param id     String
     * @param status int
     * @return result
     */
    public boolean updateStatus(String id, int status) {
        // True only when at least one row with this message_id was updated. An unknown id returns
        // false and inserts nothing.
        boolean isOK = false;

        String whereClause = "message_id=?";
        String[] whereArgs = {id};
        ContentValues cv = new ContentValues();
        cv.put("message_status", status);
        int t = MesssageDBUtils.getInstance().update("user_message_table", cv, whereClause, whereArgs);
        if (t > 0) {
            isOK = true;
        }
        return isOK;
    }

    /**
     * Takes each message's status from user_message_table. Status 0 is kept and counted as unread,
     * status 1 is kept, and any other status is dropped. An id not in the table is inserted with
     * status 0, kept and counted. If several rows share one id, the bean is added once per row.
     * For example, three beans (one new, one stored as 0, one stored as 2) give a list of two and
     * a count of 2.
     */
    private List<MessageNetworkBean> getRealMsg(List<MessageNetworkBean> beans, String sendType) {
        List<MessageNetworkBean> newBeans = new ArrayList<>();
        int i = 0;
        MessageDBBean messageDbBean;
        String whereClause;
        String[] whereArgs;
        for (MessageNetworkBean bean : beans) {
            whereClause = "message_id=?";
            whereArgs = new String[]{bean.getId()};
            Cursor c = MesssageDBUtils.getInstance().query("user_message_table", null, whereClause,
                    whereArgs, null, null, null);
            if (c.getCount() != 0) {
                while (c.moveToNext()) {
                    messageDbBean = new MessageDBBean();
                    messageDbBean.getValues(c);
                    bean.setStatus(messageDbBean.getMessageStatus());
                    if (messageDbBean.getMessageStatus() == 0) {
                        i++;
                        newBeans.add(bean);
                    } else if (messageDbBean.getMessageStatus() == 1) {
                        newBeans.add(bean);
                    }
                }
            } else {
                bean.setStatus(0);
                i++;
                newBeans.add(bean);
                //Insert Data
                ContentValues cv = new ContentValues();
                cv.put("message_id", bean.getId());
                cv.put("message_status", 0);
                MesssageDBUtils.getInstance().insert("user_message_table", null, cv);
            }
            c.close();
        }
        // For any other sendType the list is still returned and the database still updated, but no
        // count changes.
        if (sendType.equals("system")) {
            sysMsgNum = i;
        } else if (sendType.equals("helper")) {
            helpMsgNum = i;
        } else if (sendType.equals("notify")) {
            notifyMsgNum = i;
        }

        return newBeans;
    }

    /**
     * the setting method of badge
     * @param mContext         Context
     */
    private void setBadgeNum(Context mContext) {
        // The report only reaches the callback if one has been set.
        if (msgNum > 0) {
            setBi(MessageDateContent.TYPE_SET_RED, 0);
        }
        if (mIsSupportedBade) {
            //Flag to support bade
            try {
                Bundle mExtras = new Bundle();
                mExtras.putString("package", "com.huawei.hwfairy");
                mExtras.putString("class", "com.huawei.hwfairy.view.activity.LaunchActivity");
                mExtras.putInt("badgenumber", msgNum);
                mContext.getContentResolver()
                        .call(Uri.parse("content://com.huawei.android.launcher.settings/ba\ndge/"), "change_badge",
                                null, mExtras);
            } catch (NullPointerException npe) {
                return;
            }
        }
    }


    /**
     * Get network messages
     * @param id       ID
     * @param callBack Callback
     */
    public void getNetWorkMsg(String id, IMessageCallBack callBack) {
        MessageAccessClient.getInstance().getFairyUserMessageByUserId(id, callBack);
    }

    /**
     * Set the network protocol
     * @param retrofit Retrofit
     */
    public void setmProtocol(Retrofit retrofit) {
        // A null retrofit throws here. Each call creates a new service and replaces the one stored
        // in MessageDateContent.
        MessageDateContent.setmProtocol(retrofit.create(MessageCloudClient.class));
    }

}
