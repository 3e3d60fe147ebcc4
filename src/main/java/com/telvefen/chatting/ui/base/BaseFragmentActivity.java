package com.telvefen.chatting.ui.base;

/**
 * Base of the chat-aware screens that host fragments: the action API of BaseActivity and the
 * sign-out on leaving of BaseLogeableActivity (canPerformLogout).
 */
public class BaseFragmentActivity extends BaseLogeableActivity {
}
