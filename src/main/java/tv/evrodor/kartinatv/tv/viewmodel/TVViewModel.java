/*
 * Holds the state of the live TV screen: channel groups, the channel list, the selected channel,
 * positions for group, channel, EPG and archive, progress maps, favourites and checked channels,
 * all exposed as LiveData or StateFlow. Load methods either collect repository flows on the IO
 * dispatcher or launch helper coroutines, all inside viewModelScope. Several actions keep one Job
 * per kind and cancel the previous one before launching, so only the newest of each runs. loadEpg
 * instead refuses to start while its earlier job is unfinished. Static methods that take the model
 * give outside code access to private fields and to showError, setLoading and setEmpty.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.StateFlowKt;

import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.base.view.state.PagingState;
import tv.evrodor.kartinatv.base.view.state.PagingStateHolder;
import tv.evrodor.kartinatv.channels.data.EpgRequest;
import tv.evrodor.kartinatv.livetv.data.TvRepository;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.core.errors.ErrorPolicy;
import tv.evrodor.kartinatv.core.errors.FlowErrors;
import tv.evrodor.kartinatv.core.errors.LoadingErrorHandler;
import tv.evrodor.kartinatv.common.viewmodel.BaseViewModel;
import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.ChannelGroup;
import tv.evrodor.kartinatv.tv.dto.ChannelInfo;
import tv.evrodor.kartinatv.tv.dto.EpgItem;
import tv.evrodor.kartinatv.tv.dto.TVChannel;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class TVViewModel extends BaseViewModel {
    /**
     * The constructor assigns the same MutableStateFlow to archivePositionFlow and
     * archivePositionState, so a write through either one is seen through the other. It starts at
     * -1.
     */
    private final MutableStateFlow<Integer> archivePositionFlow;
    private final MutableStateFlow<Integer> archivePositionState;
    /**
     * channelPositionFlow and channelPositionState also share one flow object, which starts at 0.
     */
    private final MutableStateFlow<Integer> channelPositionFlow;
    private final MutableStateFlow<Integer> channelPositionState;
    private final MutableLiveData<ArrayList<ChannelGroup>> channelGroupsLiveData;
    private final MutableLiveData<ChannelInfo> channelInfoLiveData;
    private final MutableLiveData<ChannelInfo> epgInfoLiveData;
    private final PagingState pagingState;
    private final PagingStateHolder pagingStateHolder;
    private final MutableLiveData<EpgItem> currentEpgItemLiveData;
    private final MutableLiveData<Event<ChannelData>> channelResultLiveData;
    private final MutableLiveData<List<TVChannel>> channelListLiveData;
    /**
     * Maps channel id to true. Only checked ids are present, because setChannelChecked removes an
     * id when it is unchecked.
     */
    private final MutableStateFlow<HashMap<Integer, Boolean>> checkedChannelsState;
    /**
     * selectedChannelState and selectedChannelFlow are one shared flow object.
     */
    private final MutableStateFlow<TVChannel> selectedChannelState;
    private final MutableStateFlow<TVChannel> selectedChannelFlow;
    private final MutableStateFlow<Integer> groupPositionState;
    private final MutableStateFlow<Integer> groupPositionFlow;
    private final MutableStateFlow<Integer> epgPositionState;
    private final MutableStateFlow<Integer> epgPositionFlow;
    /**
     * Unlike the position pairs, each progress State/Flow pair here is made of two separate
     * MutableStateFlow objects. A write to one is not seen through the other, and resetState
     * clears all four.
     */
    private final MutableStateFlow<HashMap<Integer, kotlin.Pair<Integer, Integer>>> progressByChannelState;
    private final MutableStateFlow<HashMap<Integer, kotlin.Pair<Integer, Integer>>> progressByChannelFlow;
    private final MutableStateFlow<HashMap<Long, kotlin.Pair<Integer, Integer>>> progressByIdState;
    private final MutableStateFlow<HashMap<Long, kotlin.Pair<Integer, Integer>>> progressByIdFlow;
    /**
     * favoritesState and favoritesFlow share one flow object, so resetting favoritesState also
     * empties what getFavoritesFlow returns.
     */
    private final MutableStateFlow<ArrayList<Long>> favoritesState;
    private final MutableStateFlow<ArrayList<Long>> favoritesFlow;
    private final TvRepository repository;
    private final Dispatchers dispatchers;
    /**
     * Set to 300 in the constructor and read only through getDebounceMillis.
     */
    private final long debounceMillis;
    /**
     * Each field holds the latest launched job of its kind and stays null until the first launch.
     * Most are cancelled before being replaced, while epgJob blocks a new EPG load until it
     * completes.
     */
    private Job channelsJob;
    private Job selectedChannelJob;
    private Job groupJob;
    private Job seekJob;
    private Job epgJob;
    private Job epgItemJob;

    private final void loadChannelEpgAsync(ChannelData channelData, ChannelInfo channelInfo) {
        // The job is not stored, so overlapping calls all run to the end and none cancels another.
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), this.dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ChannelEpgLoader(this, channelInfo, channelData, null));
    }

    public final void selectPosition(int groupPosition, int channelPosition) {
        // Runs on the IO dispatcher and keeps no Job, so an earlier call is not cancelled by a
        // later one.
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), this.dispatchers.getIo(), kotlinx.coroutines.CoroutineStart.DEFAULT, new PositionSelector(this, groupPosition, channelPosition, null));
    }

    public final void loadEpgWithDefault(ChannelData channelData) {
        ChannelInfo channelInfo = this.channelInfoLiveData.getValue();
        // When no channel info has been posted yet, it falls back to the same empty ChannelInfo
        // that resetState and clearSelection use.
        loadChannelEpgAsync(channelData, channelInfo == null ? new ChannelInfo(null, null, 3) : channelInfo);
    }

    public final MutableStateFlow<Integer> getChannelPositionFlow() {
        return this.channelPositionFlow;
    }

    public final MutableLiveData<ArrayList<ChannelGroup>> getChannelGroupsLiveDataFlow() {
        return this.channelGroupsLiveData;
    }

    public final MutableStateFlow<Integer> getArchivePositionFlow() {
        return this.archivePositionFlow;
    }

    public final MutableStateFlow<ArrayList<Long>> getFavoritesFlow() {
        return this.favoritesFlow;
    }

    public final MutableLiveData<ChannelInfo> getChannelInfoLiveDataFlow() {
        return this.channelInfoLiveData;
    }

    public final PagingStateHolder getPagingStateHolder() {
        return this.pagingStateHolder;
    }

    public final MutableStateFlow<Integer> getEpgPositionFlow() {
        return this.epgPositionFlow;
    }

    public final MutableStateFlow<HashMap<Integer, Boolean>> getCheckedChannelsState() {
        return this.checkedChannelsState;
    }

    public final MutableLiveData<List<TVChannel>> getChannelListLiveDataFlow() {
        return this.channelListLiveData;
    }

    public final MutableStateFlow<Integer> getGroupPositionFlow() {
        return this.groupPositionFlow;
    }

    /**
     * Works on the items of the current channelInfoLiveData value. With no items it only calls
     * loadEpg, which returns at once if an EPG job is still running, so a single call can end up
     * doing nothing.
     */
    public final void loadAllChannelsFromGroup(ChannelData channelData) {
        ChannelInfo channelInfo = this.channelInfoLiveData.getValue();
        List items = channelInfo == null ? null : channelInfo.getItems();
        // Missing channel info and missing items both end up as EmptyList.INSTANCE.
        if (items == null) {
            items = EmptyList.INSTANCE;
        }
        // without loaded items the EPG is requested first
        if (items.isEmpty()) {
            loadEpg(channelData);
        } else {
            // EpgItemsLoader receives the item list object taken from the current ChannelInfo.
            kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), this.dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new EpgItemsLoader(items, this, channelData, null));
        }
    }

    public final MutableLiveData<EpgItem> getCurrentEpgItemLiveDataFlow() {
        return this.currentEpgItemLiveData;
    }

    /**
     * Follows the same pattern as loadAllChannelsFromGroup, but launches EpgItemsNextLoader when
     * items are present.
     */
    public final void loadEpgItemsNext(ChannelData channelData) {
        ChannelInfo channelInfo = this.channelInfoLiveData.getValue();
        List items = channelInfo == null ? null : channelInfo.getItems();
        // A null ChannelInfo and a null item list are treated alike, as empty.
        if (items == null) {
            items = EmptyList.INSTANCE;
        }
        // without loaded items the EPG is requested first
        if (items.isEmpty()) {
            loadEpg(channelData);
        } else {
            kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), this.dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new EpgItemsNextLoader(items, this, channelData, null));
        }
    }

    public final MutableStateFlow<TVChannel> getSelectedChannelFlow() {
        return this.selectedChannelFlow;
    }

    public final MutableLiveData<ChannelInfo> getEpgInfoLiveDataFlow() {
        return this.epgInfoLiveData;
    }

    public final void loadEpgAtTime(ChannelData channelData, long time) {
        // No job is kept, so repeated calls with different times all run and may finish in any
        // order.
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), this.dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new EpgAtTimeLoader(channelData, time, this, null));
    }

    public final MutableLiveData<Event<ChannelData>> getChannelResultLiveDataFlow() {
        return this.channelResultLiveData;
    }

    /**
     * Uses LiveData.setValue, which must run on the main thread; TVFragment calls this from
     * onCreate. Groups, lists and maps become fresh empty containers. The EPG and archive
     * positions go to -1 and the group and channel positions to 0.
     */
    public final void resetState() {
        this.channelGroupsLiveData.setValue(new ArrayList<>());
        this.channelInfoLiveData.setValue(new ChannelInfo(null, null, 3));
        this.epgInfoLiveData.setValue(new ChannelInfo(null, null, 3));
        this.currentEpgItemLiveData.setValue(new EpgItem(0L, 0L, null, null, null, null, null, null, null, 0, 0, 2047));
        // EmptyList.INSTANCE serves as the empty channel list.
        this.channelListLiveData.setValue(EmptyList.INSTANCE);
        this.checkedChannelsState.setValue(new HashMap<>());
        this.selectedChannelState.setValue(new TVChannel(0, null, null, null, false, false, false, null, null, 0, 0, 0L, 0, null, 16383));
        this.groupPositionState.setValue(0);
        this.channelPositionState.setValue(0);
        this.epgPositionState.setValue(-1);
        this.archivePositionState.setValue(-1);
        this.progressByChannelState.setValue(new HashMap<>());
        this.progressByChannelFlow.setValue(new HashMap<>());
        this.progressByIdState.setValue(new HashMap<>());
        this.progressByIdFlow.setValue(new HashMap<>());
        this.favoritesState.setValue(new ArrayList<>());
        // The channel result is wrapped in a new Event holding an empty ChannelData.
        this.channelResultLiveData.setValue(new Event<>(new ChannelData(null, null, 0L, 0L, false, 0, null, 0, 0L, false, 0, null, null, null, null, 0L, 65535)));
        // Ends by marking two paging states as loading: the base model's default one and this
        // model's own pagingState.
        setLoading(true, getDefaultPagingState());
        setLoading(true, this.pagingState);
    }

    /**
     * channelGroupsLiveData, channelInfoLiveData and the other LiveData start without a value,
     * except epgInfoLiveData, which starts with an empty ChannelInfo. loadGroupsIfEmpty treats the
     * missing group value as empty.
     */
    public TVViewModel(TvRepository tvRepository, Dispatchers dispatchers) {
        this.repository = tvRepository;
        this.dispatchers = dispatchers;
        this.debounceMillis = 300L;
        this.channelGroupsLiveData = new MutableLiveData<>();
        this.channelInfoLiveData = new MutableLiveData<>();
        this.epgInfoLiveData = new MutableLiveData<>(new ChannelInfo(null, null, 3));
        this.pagingState = new PagingState(null, null, null, null, null, null, 63);
        // The holder wraps the same pagingState instance that setLoading receives in resetState.
        this.pagingStateHolder = new PagingStateHolder(this.pagingState);
        this.currentEpgItemLiveData = new MutableLiveData<>();
        this.channelResultLiveData = new MutableLiveData<>();
        this.channelListLiveData = new MutableLiveData<>();
        this.checkedChannelsState = StateFlowKt.MutableStateFlow(new HashMap<>());
        // One flow object is stored in both the State and the Flow field, so the pair always
        // reports the same value.
        MutableStateFlow<TVChannel> selectedChannel = StateFlowKt.MutableStateFlow(new TVChannel(0, null, null, null, false, false, false, null, null, 0, 0, 0L, 0, null, 16383));
        this.selectedChannelState = selectedChannel;
        this.selectedChannelFlow = selectedChannel;
        Integer zero = 0;
        MutableStateFlow<Integer> groupPosition = StateFlowKt.MutableStateFlow(zero);
        this.groupPositionState = groupPosition;
        this.groupPositionFlow = groupPosition;
        MutableStateFlow<Integer> channelPosition = StateFlowKt.MutableStateFlow(zero);
        this.channelPositionState = channelPosition;
        this.channelPositionFlow = channelPosition;
        // The value named none, -1, seeds both the EPG and the archive positions.
        Integer none = -1;
        MutableStateFlow<Integer> epgPosition = StateFlowKt.MutableStateFlow(none);
        this.epgPositionState = epgPosition;
        this.epgPositionFlow = epgPosition;
        MutableStateFlow<Integer> archivePosition = StateFlowKt.MutableStateFlow(none);
        this.archivePositionState = archivePosition;
        this.archivePositionFlow = archivePosition;
        this.progressByChannelState = StateFlowKt.MutableStateFlow(new HashMap<>());
        this.progressByChannelFlow = StateFlowKt.MutableStateFlow(new HashMap<>());
        this.progressByIdState = StateFlowKt.MutableStateFlow(new HashMap<>());
        this.progressByIdFlow = StateFlowKt.MutableStateFlow(new HashMap<>());
        MutableStateFlow<ArrayList<Long>> favorites = StateFlowKt.MutableStateFlow(new ArrayList<>());
        this.favoritesState = favorites;
        this.favoritesFlow = favorites;
    }

    /**
     * These static methods take the model as a parameter and hand out its private fields, so code
     * outside the instance can read and write the same state objects the public getters expose.
     */
    public static final Dispatchers getDispatchers(TVViewModel model) {
        return model.dispatchers;
    }

    public static final TvRepository getRepository(TVViewModel model) {
        return model.repository;
    }

    /**
     * Returns the same object as getChannelPositionFlow, because the constructor shares it.
     */
    public static final MutableStateFlow getChannelPositionState(TVViewModel model) {
        return model.channelPositionState;
    }

    /**
     * This flow is a different object from the one getProgressByChannelState returns, and the two
     * are updated independently.
     */
    public static final MutableStateFlow getProgressByChannelFlow(TVViewModel model) {
        return model.progressByChannelFlow;
    }

    public static final MutableLiveData getChannelGroupsLiveData(TVViewModel model) {
        return model.channelGroupsLiveData;
    }

    public static final MutableStateFlow getArchivePositionState(TVViewModel model) {
        return model.archivePositionState;
    }

    public static final MutableStateFlow getProgressByIdFlow(TVViewModel model) {
        return model.progressByIdFlow;
    }

    public static final MutableStateFlow getFavoritesState(TVViewModel model) {
        return model.favoritesState;
    }

    public static final MutableLiveData getChannelInfoLiveData(TVViewModel model) {
        return model.channelInfoLiveData;
    }

    public static final PagingState getPagingState(TVViewModel model) {
        return model.pagingState;
    }

    public static final MutableStateFlow getEpgPositionState(TVViewModel model) {
        return model.epgPositionState;
    }

    public static final MutableStateFlow getProgressByIdState(TVViewModel model) {
        return model.progressByIdState;
    }

    public static final MutableLiveData getChannelListLiveData(TVViewModel model) {
        return model.channelListLiveData;
    }

    public static final MutableStateFlow getGroupPositionState(TVViewModel model) {
        return model.groupPositionState;
    }

    public static final MutableStateFlow getProgressByChannelState(TVViewModel model) {
        return model.progressByChannelState;
    }

    public static final MutableLiveData getCurrentEpgItemLiveData(TVViewModel model) {
        return model.currentEpgItemLiveData;
    }

    public static final MutableStateFlow getSelectedChannelState(TVViewModel model) {
        return model.selectedChannelState;
    }

    public static final MutableLiveData getEpgInfoLiveData(TVViewModel model) {
        return model.epgInfoLiveData;
    }

    public static final MutableLiveData getChannelResultLiveData(TVViewModel model) {
        return model.channelResultLiveData;
    }

    public static final void requestChannelEpg(TVViewModel model, ChannelData channelData, ChannelInfo channelInfo) {
        model.loadChannelEpgAsync(channelData, channelInfo);
    }

    /**
     * showError, setLoading and setEmpty are called on the given model with the paging state the
     * caller chooses.
     */
    public static final void notifyError(TVViewModel model, String message, PagingState state) {
        model.showError(message, state);
    }

    public static final void notifyLoading(TVViewModel model, boolean loading, PagingState state) {
        model.setLoading(loading, state);
    }

    public static final void notifyEmpty(TVViewModel model, boolean empty, PagingState state) {
        model.setEmpty(empty, state);
    }

    public static final long getDebounceMillis(TVViewModel model) {
        return model.debounceMillis;
    }

    /**
     * Only the selected channel and group jobs are cancelled; seek, EPG item, EPG and
     * channels jobs are left as they are.
     */
    public static final void cancelChannelJobs(TVViewModel model) {
        Job channelJob = model.selectedChannelJob;
        if (channelJob != null) {
            channelJob.cancel((java.util.concurrent.CancellationException) null);
        }
        Job groupJob = model.groupJob;
        if (groupJob != null) {
            groupJob.cancel((java.util.concurrent.CancellationException) null);
        }
    }

    /**
     * channelId becomes -1 when channelData or its channel is null. resultRef starts out empty and
     * is passed into the coroutine. The launch is not stored, so nothing cancels it.
     */
    public static final void loadEpgForChannels(TVViewModel model, ChannelData channelData, ArrayList list) {
        int channelId;
        TVChannel channel = channelData == null ? null : channelData.getChannel();
        if (channel == null) {
            channelId = -1;
        } else {
            channelId = channel.getId();
        }
        kotlin.jvm.internal.Ref.ObjectRef resultRef = new kotlin.jvm.internal.Ref.ObjectRef();
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(model), model.dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadEpgForChannels(model, list, channelData, channelId, resultRef, null));
    }

    /**
     * The repository flow is moved to the IO dispatcher with flowOn and collected in
     * viewModelScope. The returned Job lets the caller cancel it. MessageSender is built without a
     * reference to this model.
     */
    public final Job sendMessage(String type, String contentId, long time) {
        Flow<ApiResponse<Message>> messageFlow = this.repository.sendMessage(type, contentId, time);
        MessageSender messageSender = new MessageSender(type, contentId, time, null);
        return FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(messageFlow, messageSender), this.dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /**
     * Each call starts a new collection that is not stored, so an earlier group's collection keeps
     * running alongside the new one.
     */
    public final void loadChannelsForGroup(int groupId, ChannelData channelData) {
        Flow<ArrayList<TVChannel>> channelsFlow = this.repository.getChannelsForGroup(groupId);
        ChannelsForGroupCollector channelsForGroupCollector = new ChannelsForGroupCollector(this, channelData, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(channelsFlow, channelsForGroupCollector), this.dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /**
     * The Job is returned rather than stored, so only the caller can cancel it.
     */
    public final Job loadAllChannels() {
        Flow<ArrayList<TVChannel>> channelsFlow = this.repository.getAllChannels();
        AllChannelsCollector allChannelsCollector = new AllChannelsCollector(this, null);
        return FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(channelsFlow, allChannelsCollector), this.dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /**
     * Returns early only when epgJob exists and is not yet completed. For example, on the first
     * call epgJob is null, areEqual(null, FALSE) is false, and the load proceeds. On a second call
     * while the first is running, isCompleted is false, which equals FALSE, so the method returns.
     */
    public final void loadEpg(ChannelData channelData) {
        Job job = this.epgJob;
        if (Intrinsics.areEqual(job == null ? null : Boolean.valueOf(job.isCompleted()), Boolean.FALSE)) {
            return;
        }
        Flow<ApiResponse<ChannelInfo>> epgFlow = this.repository.getEpg(channelData);
        EpgLoader epgLoader = new EpgLoader(this, channelData, null);
        this.epgJob = FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(epgFlow, epgLoader), this.dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /**
     * This path has no guard and is not stored in epgJob, so it runs even while a loadEpg
     * collection is active, and it does not block later loadEpg calls.
     */
    public final void refreshEpg(ChannelData channelData) {
        Flow<ApiResponse<ChannelInfo>> epgFlow = this.repository.getEpg(channelData);
        EpgRefresher epgRefresher = new EpgRefresher(this, channelData, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(epgFlow, epgRefresher), this.dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /**
     * The URL flow is wrapped by FlowErrors.catching with a LoadingErrorHandler labelled getUrl.
     * ErrorPolicy is then attached with onStart, so its action runs before the wrapped upstream
     * begins, outside the catching wrapper.
     */
    public final void loadStreamUrl(ChannelData channelData) {
        TvRepository tvRepository = this.repository;
        Flow urlFlow = FlowKt.flow(new EpgRequest(null, null, channelData, tvRepository, channelData));
        Flow handlerFlow = FlowErrors.catching(urlFlow, new LoadingErrorHandler("getUrl", null));
        ErrorPolicy errorPolicy = new ErrorPolicy(true, null);
        Flow policyFlow = FlowKt.onStart(handlerFlow, errorPolicy);
        Dispatchers dispatchers = this.dispatchers;
        StreamUrlCollector streamUrlCollector = new StreamUrlCollector(dispatchers, this, null, this);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(policyFlow, streamUrlCollector), dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /**
     * A null value and an empty collection both count as empty. Either one triggers loadGroups
     * with progress shown and refresh off.
     */
    public final void loadGroupsIfEmpty() {
        Collection groups = this.channelGroupsLiveData.getValue();
        boolean empty = true;
        if (groups != null && !groups.isEmpty()) {
            empty = false;
        }
        if (empty) {
            loadGroups(true, false);
        }
    }

    /**
     * onLoadStarted runs before the repository request is built. The refresh flag is passed
     * straight to getGroups, and no Job is kept.
     */
    public final void loadGroups(boolean showProgress, boolean refresh) {
        onLoadStarted();
        Flow<ApiResponse<ArrayList<ChannelGroup>>> groupsFlow = this.repository.getGroups(refresh);
        GroupsLoader groupsLoader = new GroupsLoader(this, showProgress, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(groupsFlow, groupsLoader), this.dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /**
     * Always requests groups with refresh off; any earlier channelsJob is cancelled
     * before the new one is stored.
     */
    public final void reloadChannelGroups(ChannelData channelData) {
        onLoadStarted();
        Job job = this.channelsJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        Flow<ApiResponse<ArrayList<ChannelGroup>>> groupsFlow = this.repository.getGroups(false);
        ReloadGroupsCollector reloadGroupsCollector = new ReloadGroupsCollector(this, channelData, null);
        this.channelsJob = FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(groupsFlow, reloadGroupsCollector), this.dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /**
     * The previous selection job is cancelled first, so only the newest
     * ChannelSelector is tracked.
     */
    public final void selectChannel(TVChannel channel) {
        Job job = this.selectedChannelJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        this.selectedChannelJob = kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), this.dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ChannelSelector(this, channel, null));
    }

    /**
     * Cancels the previous seek before launching SeekToTimeCollector, so rapid seeks leave only
     * the newest running.
     */
    public final void seekToTime(long time) {
        Job job = this.seekJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        this.seekJob = kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), this.dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SeekToTimeCollector(this, time, null));
    }

    /**
     * A null item returns before anything is cancelled, so a pending EPG item selection keeps
     * running.
     */
    public final void selectEpgItem(EpgItem epgItem, ChannelInfo channelInfo) {
        if (epgItem == null) {
            return;
        }
        Job job = this.epgItemJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        this.epgItemJob = kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), this.dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new EpgItemSelector(this, epgItem, channelInfo, null));
    }

    /**
     * groupJob is also cancelled by cancelChannelJobs, along with selectedChannelJob.
     */
    public final void selectGroup(ChannelGroup channelGroup) {
        Job job = this.groupJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        this.groupJob = kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), this.dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new GroupSelector(this, channelGroup, null));
    }

    /**
     * Puts back the same empty channel info, EPG info, current EPG item and channel result that
     * resetState uses. Groups, the channel list, positions, maps and paging states are left
     * unchanged.
     */
    public final void clearSelection() {
        this.channelInfoLiveData.setValue(new ChannelInfo(null, null, 3));
        this.epgInfoLiveData.setValue(new ChannelInfo(null, null, 3));
        this.currentEpgItemLiveData.setValue(new EpgItem(0L, 0L, null, null, null, null, null, null, null, 0, 0, 2047));
        this.channelResultLiveData.setValue(new Event<>(new ChannelData(null, null, 0L, 0L, false, 0, null, 0, 0L, false, 0, null, null, null, null, 0L, 65535)));
    }

    public final void setChannelChecked(int channelId, boolean checked) {
        // A copy is edited rather than the current map. MutableStateFlow emits only when the new
        // value differs by equals, and mutating the same instance would leave nothing new to
        // compare against.
        HashMap map = new HashMap<>(this.checkedChannelsState.getValue());
        Integer key = channelId;
        if (checked) {
            map.put(key, checked);
        } else {
            map.remove(key);
        }
        // For example, with {5: true}, unchecking 5 emits a new {}. Unchecking 7 on {} sets a map
        // equal to the current one, so collectors see no update.
        this.checkedChannelsState.setValue(map);
    }
}
