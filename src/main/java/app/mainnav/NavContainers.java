/*
 * Maps navigation directions to a target container and a fragment factory by checking the concrete
 * type of the directions, and looks up containers by id or by debug name. Each public static
 * method delegates to a private one; MainNavController uses these to route navigate, popBackStack
 * and its debug logs.
 */
package app.mainnav;

import auth.state.AuthorizationViewState;
import com.selnolix.menu.stb.v2.fragments.settings.fragments.subscription.authorization.auth.AuthFragment;
import com.selnolix.epg.api.EpgNavState;
import epg.info.EpgInfoFragment;
import app.epg.episodes.EpgEpisodesFragment;
import app.items.ItemsFragment;
import java.util.Iterator;
import app.menu.MainMenuFragment;
import menu.MenuNavState;
import app.navigation2.FragmentFactory;
import navigation.NavDirections;
import app.playback13.PlaybackNavHolder;
import app.update.UpdateFragment;
import update.UpdateNavState;
import vod.item.ui.VodItemFragment;
import app.vod.nav.VodItemScreenArgs;
import callcenter.CallCenterFragment;
import support.SupportRoute;

public abstract class NavContainers {
    public static final MainNavController.Container resolveContainer(MainNavController.Containers containers, NavDirections navDirections) {
        return pickContainer(containers, navDirections);
    }

    public static final FragmentFactory resolveFactory(FragmentFactory.Companion companion, NavDirections navDirections) {
        return pickFactory(companion, navDirections);
    }

    public static final MainNavController.Container findContainerById(MainNavController.Containers containers, int containerId) {
        return lookupContainerById(containers, containerId);
    }

    public static final String describeId(int containerId, MainNavController.Containers containers) {
        return describeContainer(containerId, containers);
    }

    /**
     * Menu goes to menu; Epg and VodItem go to info; Playback goes to playback;
     * Authorization, Update and Support go to service. Any other type gives null, and navigate then returns
     * -1.
     */
    private static final MainNavController.Container pickContainer(MainNavController.Containers containers, NavDirections navDirections) {
        return !(navDirections instanceof MenuNavState)
        ? (!(navDirections instanceof EpgNavState) && !(navDirections instanceof VodItemScreenArgs)
        ? (!(navDirections instanceof PlaybackNavHolder)
        ? (!(navDirections instanceof AuthorizationViewState) && !(navDirections instanceof UpdateNavState) && !(navDirections instanceof SupportRoute)
        ? null
        : containers.getService())
        : containers.getPlayback())
        : containers.getInfo())
        : containers.getMenu();
    }

    /**
     * Each branch matches one directions type to the factory of one fragment. EpgNavState only
     * matches through its EpisodesNavState and InfoNavState subtypes. Any other EpgNavState gets a
     * container from pickContainer but no factory here, so navigate still returns -1.
     */
    private static final FragmentFactory pickFactory(FragmentFactory.Companion companion, NavDirections navDirections) {
        return navDirections instanceof MenuNavState ? MainMenuFragment.Companion.getFactory()
        : (navDirections instanceof VodItemScreenArgs ? VodItemFragment.Companion.getFactory()
        : (navDirections instanceof EpgNavState.EpisodesNavState ? EpgEpisodesFragment.Companion.getFactory()
        : (navDirections instanceof EpgNavState.InfoNavState ? EpgInfoFragment.Companion.getFactory()
        : (navDirections instanceof PlaybackNavHolder ? ItemsFragment.Companion.getFactory()
        : (navDirections instanceof UpdateNavState ? UpdateFragment.Companion.getFragmentFactory()
        : (navDirections instanceof AuthorizationViewState ? AuthFragment.Companion.getFactory()
        : (navDirections instanceof SupportRoute ? CallCenterFragment.Companion.getFactory() : null)))))));
    }

    /**
     * Ids of 0 or less return null without searching, which is how an empty back stack's -1
     * resolves to no container. Otherwise the first container with that id in service, info, menu,
     * playback order is returned.
     */
    private static final MainNavController.Container lookupContainerById(MainNavController.Containers containers, int containerId) {
        Number positiveId = Integer.valueOf(containerId);
        MainNavController.Container container = null;

        if (positiveId.intValue() <= 0) {
            positiveId = null;
        }
        if (positiveId != null) {
            Iterator it = containers.iterator();
            while (it.hasNext()) {
                MainNavController.Container element = (MainNavController.Container) it.next();
                if (element.getId() == containerId) {
                    container = element;
                    break;
                }
            }
        }
        return container;
    }

    /**
     * Used only in log text. It checks playback, menu, info and service in that order and gives
     * "unknown" for null containers or an id matching none of them.
     */
    private static final String describeContainer(int containerId, MainNavController.Containers containers) {
        return (containers != null && (containers.getPlayback() != null) && containerId == containers.getPlayback().getId())
        ? "playback"
        : ((containers != null && (containers.getMenu() != null) && containerId == containers.getMenu().getId())
        ? "menu"
        : ((containers != null && (containers.getInfo() != null) && containerId == containers.getInfo().getId())
        ? "info"
        : ((containers != null && (containers.getService() != null) && containerId == containers.getService().getId())
        ? "service"
        : "unknown")));
    }

}
