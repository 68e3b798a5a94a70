package app.session;

import android.view.View;

class CopyrightClickListener implements View.OnClickListener {

    private final VersionInfoFragment fragment;

    CopyrightClickListener(VersionInfoFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View arg0) {
        ((BaseActionBarActivity) this.fragment.getActivity()).showFragment(new CopyrightFragment());
    }

}
