/*
 * Picks which over-limit response to show: the one in TerminalBindCache when its bindFrom is 4,
 * otherwise the one in TerminalBindState. It lists that response's terminals by name, falling back
 * to the terminal code. The terminals list keeps the same order as the adapter's names, so a
 * clicked position maps straight to its terminal. Confirming the delete dialog writes the terminal
 * code to TerminalValidateState and sets TerminalBindState to state 4 with the response's contact.
 * It then clears the cache's bindFrom and replaces this screen with
 * TerminalValidateCodeGetActivity.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindTerminal;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.TerminalBindCache;
import unnamed.TerminalBindState;
import unnamed.TerminalValidateState;

/**
 * The terminals bound to the account when a login found too many (state 4 left by the login
 * screens). The one chosen is removed after the security code is entered: its code goes to
 * TerminalValidateState and TerminalValidateCodeGetActivity sends the code.
 */
public class TerminalListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled in the same order as the names shown, so one list position indexes both.
     */
    private final List<TerminalBindTerminal> terminals = new ArrayList<TerminalBindTerminal>();
    private TerminalBIndOverMaxResp overMaxResp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_terminal_list_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.terminal_manage_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TerminalListActivity.this.finish();
            }
        });
        TerminalBindCache cache = TerminalBindCache.getInstance();
        TerminalBindState bindState = TerminalBindState.getInstance();
        // Any bindFrom other than 4, e.g. 0, reads the response from TerminalBindState instead of
        // the cache.
        overMaxResp = cache.bindFrom == 4 ? cache.overMaxResp : bindState.terminalBIndOverMaxResp;
        List<String> names = new ArrayList<String>();
        // With no response or no terminal list the screen stays empty. No click can then reach the
        // dialog below, which reads overMaxResp.
        if (overMaxResp != null && overMaxResp.terminals != null) {
            for (TerminalBindTerminal terminal : overMaxResp.terminals) {
                terminals.add(terminal);
                // A null name shows the terminal code instead.
                names.add(terminal.getTerminalName() != null ? terminal.getTerminalName() : terminal.getTerminalCode());
            }
        }
        ListView listView = (ListView) findViewById(R.id.terminal_lv);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final TerminalBindTerminal terminal = terminals.get(position);
        new AlertDialog.Builder(this)
                .setMessage(R.string.terminal_manage_dialog_delete_hint)
                .setPositiveButton(R.string.terminal_manage_dialog_positive_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Written before the next screen starts, because that screen reads the
                        // holders in its onCreate.
                        TerminalValidateState.getInstance().terminalCode = terminal.getTerminalCode();
                        // The code screen reads the contact and the validate type (4) from the holder.
                        TerminalBindState bindState = TerminalBindState.getInstance();
                        bindState.state = 4;
                        // Without a contact, the state keeps whatever contact type and value it
                        // held before.
                        if (overMaxResp.contact != null) {
                            bindState.contactType = overMaxResp.contact.getType();
                            bindState.contactValue = overMaxResp.contact.getFuzzyContact();
                        }
                        // Clearing bindFrom makes the code screen take its type and contact from
                        // TerminalBindState instead of the cache: here state 4 and this response's
                        // contact.
                        TerminalBindCache.getInstance().bindFrom = 0;
                        startActivity(new Intent(TerminalListActivity.this, TerminalValidateCodeGetActivity.class));
                        // This screen is finished, so going back from the code screen does not
                        // return here.
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }
}
