/*
 * A dialog for entering a name and an identify value, plus a button that offers a first-charge
 * reward. onCreate inflates the layout and finds its views by resource name through MResource. It
 * then attaches BindClickListener to btn_in and the name field, and FirstChargeClickListener to
 * btn_get. Those listeners read the package-private fields here directly. setClicklistener has to
 * be called before btn_in is clicked, because BindClickListener calls doBind on the stored
 * callback.
 */
package com.sdk.aiqu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sdk.aiqu.util.MResource;

public class IdentifyDialog extends AlertDialog {
    Context context;
    EditText et_name;
    EditText et_identify;
    private Button btn_in;
    private LinearLayout ll_content;
    private Button btn_get;
    ClickListenerInterface clickListenerInterface;

    public IdentifyDialog(Context context) {
        super(context);
        this.context = context;
    }

    public IdentifyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up by name at run time, so the layout named here must contain each of
        // the ids used below.
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "wancms_indentify"), null);
        setContentView(view);
        et_name = (EditText) view.findViewById(MResource.getIdByName(context, "id", "et_username"));
        et_name.setOnClickListener(new BindClickListener(this));
        et_identify = (EditText) view.findViewById(MResource.getIdByName(context, "id", "et_identify"));
        btn_in = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_in"));
        btn_in.setOnClickListener(new BindClickListener(this));

        ll_content = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "ll_content"));
        btn_get = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_get"));
        btn_get.setOnClickListener(new FirstChargeClickListener(this));
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {

        void doBind(String name, String identify);

    }
}
