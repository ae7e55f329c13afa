package com.zaldenia.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments. baseActivity is the hosting screen, set on attach, so it is there
 * before onCreateView.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    protected BaseActivity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }

    @Override
    public void onClick(View v) {
    }
}
