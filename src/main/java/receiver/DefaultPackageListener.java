/*
 * Maps each package's command string to a CommandType and uses it to drive the shared socket
 * manager's connection state.
 */
package receiver;

import com.netease.newsreader.support.socket.NTESocketConstants;
import com.netease.newsreader.support.socket.NTESocketManager;
import com.netease.newsreader.support.socket.bean.NTESocketBean;

import org.jetbrains.annotations.NotNull;

/**
 * Takes the server's "common" packages: a handshake ack opens the channel, a disconnect marks the
 * device inactive.
 */
public class DefaultPackageListener implements NTESocketManager.PackageListener {

    @Override
    public void onReceive(@NotNull NTESocketBean bean) {
        NTESocketConstants.CommandType type = NTESocketConstants.CommandType.valueOf(bean.getCommand());
        if (type == null) {
            return;
        }
        switch (type) {
            case SERVER_HANDSHAKE_ACK:
                NTESocketManager.getInstance().onConnectionEstablished();
                // Reports the connection with code "200" and the ack's body, only after marking
                // the connection established.
                NTESocketManager.getInstance().reportConnection("200", bean.getBody());
                break;
            case SERVER_DISCONNECT:
                NTESocketManager.getInstance().onConnectionInactive();
                break;
            // Any other command type leaves the connection state untouched.
            default:
                break;
        }
    }

    @Override
    public String getKey() {
        return "common";
    }
}
