package descriptor;

import com.netease.newsreader.support.socket.NTESocketConstants;

/**
 * Describes the "common" packages of the socket itself (handshake, heartbeat, disconnect) by
 * their NTESocketConstants.CommandType.
 */
public class DefaultMessageDescriptor implements MessageDescriptor {

    @Override
    public String getTypeName() {
        return "common";
    }

    @Override
    public String describe(int command) {
        NTESocketConstants.CommandType type = NTESocketConstants.CommandType.valueOf(command);
        return type == null ? "null" : type.getDescription();
    }
}
