/*
 * Displays one text, passed in through the fragment's arguments, in a single TextView.
 */
package com.hd.videoplayer.vpl.Activity.AllFragmentData.FragmentText;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.videoplayer.vpl.R;

public class SingleTextFragment extends Fragment {
    /**
     * newInstance and onCreateView share this key; the text is stored with putSerializable and
     * read back with getString, which works because the value is a String.
     */
    private static final String ARG_TEXT = "section_number";

    public static SingleTextFragment newInstance(String text) {
        SingleTextFragment fragment = new SingleTextFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    public SingleTextFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_fragment_text, container, false);
        TextView txtSMS = rootView.findViewById(R.id.txtSMS);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        txtSMS.setText(getArguments().getString(ARG_TEXT));

        return rootView;
    }

}
