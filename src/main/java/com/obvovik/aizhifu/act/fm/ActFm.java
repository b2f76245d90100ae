/*
 * Hosts one of several form or list screens as a fragment in a single activity, chosen by a type
 * string. start() stores the type in DataHolder under _key before launching, and onCreate reads it
 * back, so the value must be set before the activity is created. init() maps the type to a
 * fragment and swaps it into R.id.fragment_holder. Hosted fragments register their edit fields
 * through setEditViews, and dispatchTouchEvent then hides the soft keyboard when a touch lands
 * outside all of them.
 */
package com.obvovik.aizhifu.act.fm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.obsadex.app.DataHolder;
import com.obsadex.common.StringUtils;
import com.obsadex.system.SystemHelper;
import com.obsadex.view.ViewHelper;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.BaseActivity;
import com.obvovik.aizhifu.bean.RequestInfo;

public class ActFm extends BaseActivity {

    public static final String _key = "FragmentType";

    private EditText [] mEditViews;

    /**
     * Returns silently on a null activity. Passes the type through DataHolder, not through Intent
     * extras, and plays the custom enter and exit animations.
     */
    public static void start(Activity activity, String FragmentType){
        if(activity==null)return;
        DataHolder.Instance().setData(_key, FragmentType);
        activity.startActivity(new Intent(activity, ActFm.class));
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

   private String fm = "";

    @Override
    protected void receiveMessage(Message msg) {
        // Codes above 10000 mark request replies carrying a RequestInfo; the host only reports a
        // null reply and handles nothing else.
        if(msg.what > Msg_Base) {
            RequestInfo info = (RequestInfo)msg.obj;
            if (info == null) { showToast(R.string.bad_request); return; }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = (String)DataHolder.Instance().getData(_key);
        // A blank type finishes the activity before any layout is set.
        if(StringUtils.isBlank(fm)){ showToast(R.string.error_app); finish(); return; }
        setContentView(R.layout.act_fm);
        init();
    }

    private void init(){
        switch (fm){
            case "Extension":
                replaceView(new FmExtension());
                break;
            case "Address":
                replaceView(new FmAddress());
                break;
            case "NickName":
                replaceView(new FmNickName());
                break;
            case "Cash":
                replaceView(new FmCash());
                break;
            case "MyMarket":
                replaceView(new FmMyMarket());
                break;
            case "CashRecord":
                replaceView(new FmCashRecord());
                break;
            case "CommissionList":
                replaceView(new FmCommissionList());
                break;
            case "ResetPwd":
                replaceView(new FmResetPwd());
                break;
            // An unknown type finishes the activity after the layout has already been set, so no
            // fragment is shown.
            default:
                showToast(R.string.error_app);
                finish();
                break;
        }
    }

    private void replaceView(Fragment fmNew){
        // commitAllowingStateLoss does not throw if state was already saved, but the replacement
        // can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder,fmNew).commitAllowingStateLoss();
    }

    /**
     * Public pass-through to BaseActivity.showMsg so that BaseActFm can call it on the host.
     */
    public void showMsg(Object obj){
        super.showMsg(obj);
    }

    /**
     * Replaces the whole set; null or an empty array turns keyboard hiding off.
     */
    public void setEditViews(EditText [] editViews){
        this.mEditViews = editViews;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_DOWN) {
            // hideInput runs only when the touch is outside every registered field, and the
            // ACTION_DOWN is consumed only if it reports that it hid the keyboard.
            if(isShouldHideKeyboard(event) && SystemHelper.Instance().hideInput(this))return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isShouldHideKeyboard(MotionEvent event) {
        if(mEditViews==null || mEditViews.length==0)return false;

        boolean inEditText = false;
        for(EditText et : mEditViews){
            if(et==null)continue;
            // Every field is tested, not just until the first hit. Null entries are skipped, so an
            // array of only nulls counts as outside and asks for hiding.
            inEditText = ViewHelper.Instance().inRangeOfView(et,event) || inEditText;
        }
        return !inEditText;
    }
}
