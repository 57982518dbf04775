/*
 * Runs the given Command at once, on the caller's thread, with no queue.
 */
package app.control.core.core.command;

import app.control.core.core.base.Command;

public class Dispatcher {
    public void execute(Command command) {
        command.execute();
    }
}
