/*
 * Shows a form for a username, a new password and its confirmation, and turns a click on the save
 * button into a password change. The click listener runs validate(), which stops at the first
 * failing check and shows a toast for it. When every check passes and a listener has been
 * assigned, the username and new password are packed into a SetPasswordInfo and handed to that
 * listener. The user is then logged out.
 */
package com.mobile.bnperks.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.LogOutController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.models.standardModel.SetPasswordInfo;

public class PasswordFragment extends Fragment
{
    private String mParam1;
    private String mParam2;

    private View view;
    private EditText username;
    private EditText newPassword;
    private EditText confirmPassword;
    private Button saveButton;

    public interface PasswordFragmentListener
    {
        public void savePassword(SetPasswordInfo setPasswordInfo);
    }

    /**
     * Public and not assigned anywhere in this class, so the hosting code must set it. While it is
     * null, a click that passes validation does nothing.
     */
    public PasswordFragmentListener mListener;

    public PasswordFragment() {  }

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment PasswordFragment.
     */
    public static PasswordFragment newInstance()
    {
        PasswordFragment fragment = new PasswordFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false because the fragment returns the view itself.
        // initialization() needs this view in the field before it can look up the inputs.
        view = inflater.inflate(R.layout.fragment_password, container, false);

        initialization();

        return view;
    }

    private void initialization()
    {
        username = (EditText)view.findViewById((R.id.username));
        newPassword = (EditText)view.findViewById((R.id.new_password));
        confirmPassword = (EditText)view.findViewById((R.id.confirm_password));
        saveButton = (Button)view.findViewById(R.id.save_button);

        saveButton.setOnClickListener((View.OnClickListener)(new SaveListener()));

    }

    /**
     * The checks run in order and the first one that fails shows its toast and returns false, so
     * the user sees one message at a time.
     */
    private Boolean validate()
    {
        if(username.getText().toString().equals(""))
        {
            GlobalFunction.showToast(getActivity(),"username can't be empty");
            return false;
        }

        // Length is counted on the raw text, so the new password needs 7 or more characters to
        // pass. For example, "abc123" (6 characters) is rejected.
        if( newPassword.getText().length() < 7 )
        {
            GlobalFunction.showToast(getActivity(),"Minimum length is 6 ");
            return false;
        }

        if( confirmPassword.getText().length() < 7 )
        {
            GlobalFunction.showToast(getActivity(),"Minimum length is 6 ");
            return false;
        }

        if(newPassword.getText().equals(""))
        {
            GlobalFunction.showToast(getActivity(),"New password can't be empty");
            return false;
        }

        if(confirmPassword.getText().equals(""))
        {
            GlobalFunction.showToast(getActivity(),"Confirm Password can't be empty");
            return false;
        }

        // Both Editables are turned into Strings so their contents are compared, not the objects.
        // For example, "secret12" against "secret13" fails here.
        if(!newPassword.getText().toString().equals(confirmPassword.getText().toString()))
        {
            GlobalFunction.showToast(getActivity(),"Confirm Password doesn't match");
            return false;
        }



        return true;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private class SaveListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            if(!validate()){
                return;
            }

            if (mListener != null)
            {
                mListener.savePassword(new SetPasswordInfo(username.getText().toString(),newPassword.getText().toString()));
                // Logout runs after the listener has received the new credentials.
                new LogOutController(getActivity()).logOut();
            }
        }
    }

}
