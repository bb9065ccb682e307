package tv.evrodor.listeners;

import tv.evrodor.entities.Channel;

/** A player screen as ChannelNavigator sees it: a protected channel asks for its code there. */
public interface ChannelCallback {
    void showDialogProtected(Channel channel);

    void onNewChannelInstance(Channel channel);
}
