/*
 * Contract for an action that runs with Bundle extras and may throw.
 */
package com.telvefen.chatting.core.command;

import android.os.Bundle;

public interface Command {

    public void execute(Bundle extras) throws Exception;

}
