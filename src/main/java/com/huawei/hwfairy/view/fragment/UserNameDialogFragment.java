/*
 * Shows a nickname editor anchored to the bottom of the screen, prefilled from the arguments, with
 * cancel and confirm buttons. Confirm checks the text locally, then hands it to a
 * UserNameClickListener. It rejects empty names and names whose weighted length is outside 1 to
 * 20, where each ASCII character counts 1 and any other counts 2. The fragment is also an
 * ObjectResponseCallback: onResponse posts the result to a Handler, and handleResult then
 * confirms, cancels with a toast, or shows a toast, depending on the result code. The listener is
 * set explicitly or taken in onAttach from the target fragment or the host.
 */
package com.huawei.hwfairy.view.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ToastUtil2;

public class UserNameDialogFragment extends DialogFragment implements ObjectResponseCallback{

    /**
     * Read from argument "str2" in onCreate; it is true only through the two-argument newInstance.
     */
    private boolean showTipText;
    //用户昵称
    private String initialName;
    private UserNameClickListener listener;
    private TextView tipView;
    private EditText nameEdit;

    /**
     * Values are stored as arguments because a Bundle survives system recreation while fields do
     * not; onCreate reads them back. "str3" is stored as null here.
     */
    public static UserNameDialogFragment newInstance(String initialName) {
        UserNameDialogFragment fragment = new UserNameDialogFragment();
        Bundle args = new Bundle();
        args.putString("str1", initialName);
        args.putBoolean("str2", false);
        args.putString("str3", null);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument factory, but sets "str2" to true and stores xiaohuaId under "str3".
     */
    public static UserNameDialogFragment newInstance(String initialName, String xiaohuaId) {
        UserNameDialogFragment fragment = new UserNameDialogFragment();
        Bundle args = new Bundle();
        args.putString("str1", initialName);
        args.putBoolean("str2", true);
        args.putString("str3", xiaohuaId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is created without arguments, initialName stays null and showTipText
        // stays false.
        if (getArguments() != null) {
            initialName = getArguments().getString("str1");
            showTipText = getArguments().getBoolean("str2");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_user_name_edit, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        nameEdit = (EditText) rootView.findViewById(R.id.name_edit);
        tipView = (TextView) rootView.findViewById(R.id.tip_tv);
        // A null initialName leaves the field empty.
        nameEdit.setText(initialName);

        if (showTipText){
            tipView.setText(getResources().getString(R.string.user_name_setting2));

        }else {
            tipView.setText(getResources().getString(R.string.user_name_setting2));
        }

        Button clearName = (Button) rootView.findViewById(R.id.cancel_edit_name);
        clearName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNameCancelled();
                }
            }
        });
        Button confirm = (Button) rootView.findViewById(R.id.confirm_name);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs first, then the weighted length check. A failing check
                // shows a toast and leaves the dialog open. For example, "Amy" weighs 3 and
                // passes, while eleven Chinese characters weigh 22 and fail.
                String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.nick_can_not_null));
                    Logger.info("UserNameDialogFragment","onClick: name empty");
                    return;
                }

                int nameLength = countNameLength(nameEdit.getText().toString());
                if (nameLength > 20 || nameLength < 1) {
                    ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.nick_text_length_limit));
                    Logger.info("UserNameDialogFragment","onClick: name length illegal");
                    return;
                }
                // If no listener is set, a valid name goes nowhere.
                if (listener != null) {
                    listener.onNameConfirmed(nameEdit.getText().toString());
                }

            }
        });
        addNameWatcher();
        return rootView;
    }

    private void addNameWatcher() {

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Counts UTF-16 units: a unit below 128 weighs 1 and any other unit weighs 2. A character
     * outside the Basic Multilingual Plane is stored as a surrogate pair and therefore weighs 4.
     * For "ab中" the result is 1 + 1 + 2 = 4.
     */
    private int countNameLength(String name) {

        int length = 0;
        for (int i = 0; i < name.length(); i++) {
            int charCode = name.charAt(i);
            if (charCode < 128){
                length += 1;
            } else{
                length += 2;
            }
        }
        Logger.debug("UserNameDialogFragment","字符长度   "+ length);
        return length;
    }

    public void setOnClickListener(UserNameClickListener listener){

        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An explicitly set listener wins, then the target fragment, then the host context.
        if (listener == null) {
            if (getTargetFragment() instanceof UserNameClickListener) {
                listener = (UserNameClickListener) getTargetFragment();
            } else if (context instanceof UserNameClickListener) {
                listener = (UserNameClickListener) context;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final Window window = getDialog().getWindow();
        if (window != null){
            final WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.y = DensityUtil.dpToPx(getActivity(),4.0F);

            //设置dialog宽度
            lp.width= AppUtil2.getContentWidth(getActivity());
            window.setAttributes(lp);
        }
        // Focus is requested on every resume so the field is ready for typing whenever the dialog
        // comes back.
        nameEdit.setFocusable(true);
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.requestFocus();
    }

    /**
     * Created in a field initializer, the Handler binds to the looper of the thread that
     * constructs the fragment. handleResult therefore touches views and the listener on that
     * thread, whichever thread called onResponse.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // what carries the err code from onResponse. Only 0 leads to handleResult; 100 is
            // ignored and any other code is only logged.
            switch (msg.what){
                case 0:
                    handleResult(msg.obj);
                    break;
                case 100:
                    break;
                default:
                    Logger.info("UserNameDialogFragment","handleMessage");
                    break;
            }
        }
    };

    @Override
    public void onResponse(int err, Object objectData) {
        Logger.debug("UserNameDialogFragment","err  "+err +"  objectData "+ objectData);
        // Posting the result instead of handling it inline moves the work onto the handler's
        // thread; err travels as what and the data as obj.
        Message msg = new Message();
        msg.what = err;
        msg.obj = objectData;
        handler.sendMessage(msg);
    }

    private void handleResult(Object respond) {
        try {
            // objectData is expected to be an Integer result code. 0 confirms with the current
            // text, 3 shows a toast and cancels, 4 shows a toast and keeps the dialog open, and 1
            // or any other code changes nothing.
            switch ((Integer) respond){
                case 0:
                    listener.onNameConfirmed(nameEdit.getText().toString());
                    break;
                case 1:
                    break;
                case 3:
                    ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.change_name_times_over));
                    listener.onNameCancelled();
                    break;
                case 4:
                    ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.this_name_had_occupied));
                    break;
                default:
                    Logger.info("default","default");
                    break;
            }
        }catch (NumberFormatException e){
            Logger.debug("UserNameDialogFragment",e.toString());
        }
    }

    /**
     * Implemented by the host or the target fragment. onNameConfirmed gets the text as typed, and
     * onNameCancelled fires from the cancel button or result code 3.
     */
    public interface UserNameClickListener{

        void onNameConfirmed(String name);

        void onNameCancelled();
    }
}
