package com.telvefen;

/**
 * The notification lists opened from Home's bell (and from the friends and trustees screens): the
 * same General, WA friend request and trustee request tabs as NotificationPushActivity, shown as a
 * dialog over the calling screen (its manifest entry gives it the Theme.Dialog.Translucent style).
 */
public class NotificationDialogActivity extends NotificationPushActivity {
}
