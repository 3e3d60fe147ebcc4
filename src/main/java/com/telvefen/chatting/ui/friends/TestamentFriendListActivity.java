/*
 * Shows a friends screen whose header bar is themed from stored preferences (back icon, background
 * color, text colors, add icon) and which hosts a friend-list fragment. The back button closes the
 * screen. The right header button opens a friend search screen, tagged with the friends list as
 * its origin, under request code 333. When that search returns OK with go_to_chat equal to 3, the
 * same result intent is handed to this screen's caller and the screen finishes, so the decision to
 * open a chat travels back up the stack.
 */
package com.telvefen.chatting.ui.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvefen.ActivitySearchFriend;
import com.telvefen.R;
import com.telvefen.chatting.ui.base.BaseLogeableActivity;
import com.telvefen.fragments.FragmentFriendsTestament;
import com.telvefen.shared_preferences.WaPreferences;

public class TestamentFriendListActivity extends BaseLogeableActivity implements View.OnClickListener {

    private static final String TAG = TestamentFriendListActivity.class.getSimpleName();

    /**
     * Starts the screen with no extras, so it needs no input from the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TestamentFriendListActivity.class);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        final WaPreferences waPreferences=WaPreferences.getInstance(this);
        ((ImageButton) findViewById(R.id.btn_back)).setImageResource(waPreferences.getBackButton());
        findViewById(R.id.header_lay).setBackgroundColor( waPreferences.getColorCode());
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.friend));
        ((TextView)findViewById(R.id.tv_title)).setTextColor(waPreferences.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(waPreferences.getTextColorCode());
        ((TextView) findViewById(R.id.btn_header_right_word)).setTextColor(waPreferences.getTextColorCode());
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.btn_header_right)).setVisibility(View.VISIBLE);
        ((ImageButton) findViewById(R.id.btn_header_right)).setImageResource(WaPreferences.getInstance(this).getAddButton());
        setCurrentFragment(FragmentFriendsTestament.newInstance());
        ((ImageButton)findViewById(R.id.btn_header_right)).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's home item behaves like a back press; every other item falls
                // through to the default handling.
                onBackPressed();
                break;
            default:
                result= super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_header_right:
                Intent intent=new Intent(this, ActivitySearchFriend.class);
                intent.putExtra("fromWhere", "fromFriends");
                // The request code 333 must match the case in onActivityResult, or the search
                // result is ignored.
                startActivityForResult(intent,333);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 333:
                // A missing extra reads as 0, so a cancelled search or one returning any value
                // other than 3 leaves this screen open.
                if(resultCode==Activity.RESULT_OK&&data!=null&&data.getIntExtra("go_to_chat",0)==3){
                    setResult(Activity.RESULT_OK,data);
                    finish();
                }
                break;
        }
    }
}
