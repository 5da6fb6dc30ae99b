/*
 * Sends IdentifyDialog's name and identify field texts to its doBind callback when btn_in is
 * clicked.
 */
package com.sdk.aiqu.view;

import android.view.View;

import com.sdk.aiqu.util.MResource;

class BindClickListener implements View.OnClickListener {
    final IdentifyDialog dialog;

    BindClickListener(IdentifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog also sets this listener on et_name; the id test keeps a tap on that field
        // from binding.
        if (v.getId() == MResource.getIdByName(dialog.context, "id", "btn_in")) {
            dialog.clickListenerInterface.doBind(dialog.et_name.getText().toString(), dialog.et_identify.getText().toString());
        }
    }
}
