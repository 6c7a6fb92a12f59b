/*
 * Shows a layout with an add-band action and, when tv_add_band is clicked, starts AddBandActivity
 * with the rematch extra set to true. A RESULT_OK reply is reported to the activity-scoped
 * MainViewModel through onRematchSuccess. Views are bound by ButterKnife in onCreateView and
 * released in onDestroyView. Request code 125 ties the launch in onViewClicked to the check in
 * onActivityResult.
 */
package com.quaralix.ralbevel.fragment;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.activity.AddBandActivity;
import com.quaralix.ralbevel.activity.MainPageActivity;
import com.quaralix.ralbevel.util2.StatusBarUtils;
import com.quaralix.ralbevel.viewmodel.MainViewModel;

public class MainUnbindFragment extends Fragment {

    @Bind(R.id.cl_circle_unbind)
    ConstraintLayout clCircleUnbind;
    @Bind(R.id.cl_add_band)
    ConstraintLayout clAddBand;

    private MainViewModel viewModel;
    private MainPageActivity pageActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainPageActivity; any other activity makes this cast throw when the
        // fragment attaches.
        this.pageActivity = (MainPageActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so pageActivity is null whenever the fragment is not attached.
        this.pageActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_page_unbind, null);
        ButterKnife.bind(this, view);
        // Taken from the activity rather than the fragment, so this fragment shares one
        // MainViewModel with anything else in the same activity that asks for it. The instance
        // outlives this fragment's view.
        viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        StatusBarUtils.fitStatusBar(getActivity(), clCircleUnbind);
        StatusBarUtils.fitStatusBar(getActivity(), clAddBand);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls clCircleUnbind and clAddBand, so any use of them after this point sees null until
        // onCreateView binds again.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tv_add_band})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_add_band) {
            Intent addIntent = new Intent(getActivity(), AddBandActivity.class);
            addIntent.putExtra("rematch", true);
            // 125 must match the check in onActivityResult; if the two differ, the result is
            // ignored.
            startActivityForResult(addIntent, 125);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 125) {
            // Any result code other than RESULT_OK, or any other request code, leaves the view
            // model untouched.
            if (resultCode == Activity.RESULT_OK) {
                viewModel.onRematchSuccess();
            }
        }
    }
}
