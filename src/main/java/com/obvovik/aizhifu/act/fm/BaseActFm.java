/*
 * Base for fragments hosted by ActFm that forwards messages, finishing and edit-field registration
 * to the host activity, and does nothing while detached.
 */
package com.obvovik.aizhifu.act.fm;

import android.os.Message;
import android.widget.EditText;

import com.obvovik.aizhifu.act.BaseFragment;

public class BaseActFm extends BaseFragment {

    @Override
    protected void receiveMessage(Message msg) {}

    protected void showMsg(Object obj){
        // The host is cast to ActFm, so a fragment attached to another activity type throws
        // ClassCastException.
        if(getActivity()!=null){
            ((ActFm)getActivity()).showMsg(obj);
        }
    }

    protected void finish(){
        if(getActivity()!=null){
            getActivity().finish();
        }
    }

    protected void setEditViews(EditText [] editViews){
        if(getActivity()!=null){
            ((ActFm)getActivity()).setEditViews(editViews);
        }
    }
}
