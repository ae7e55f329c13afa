package com.zaldenia.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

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

    /** Empties the lists, then adds each entry's value under keys[k] to lists[k], in the array's order. */
    @SafeVarargs
    protected static void readList(JSONArray array, String[] keys, ArrayList<String>... lists) throws JSONException {
        for (ArrayList<String> list : lists) list.clear();
        for (int i = 0; i < array.length(); i++)
            for (int k = 0; k < keys.length; k++) lists[k].add(array.getJSONObject(i).getString(keys[k]));
    }
}
