/*
 * Runs the live TV screen that lists categories, channels and programmes, plays the chosen
 * channel, and shows a fullscreen info panel with an options row. createBinding inflates the
 * layout, and initViews copies its views into fields declared outside this class. initViews also
 * wires the options row to onClick and onFocusChange, so it must run before any click or key
 * arrives. handleKeyEvent turns remote keys into favorite and lock toggles, number entry, panel
 * navigation and channel switching. Its results depend on shared state: fullscreen, layoutMode,
 * the playing channelIndex against the highlighted highlightedChannelIndex, and the digit buffer
 * enteredDigits/enteredNumber.
 */
package app.livetv;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.databinding.ChannelFragmentBinding;
import app.iptv.CategoryHelper;
import app.iptv.BaseFragment;
import app.iptv.PlayerActivity;

import obnefen.iboxt.R;
import obnefen.iboxt.models.EPGChannel;

/**
 * The class acts as the click and focus listener for every options button it wires up, so one
 * onClick and one onFocusChange serve them all and tell buttons apart by view id.
 */
public class EpgChannelFragment extends LiveTvBaseFragment<ChannelFragmentBinding> implements View.OnFocusChangeListener {

    /**
     * Shown in place of channelPanel while the options row is open; setControlsVisible swaps the
     * two.
     */
    public ConstraintLayout optionsPanel;

    /**
     * Shown whenever optionsPanel is hidden, so one of the two panels is always visible inside
     * infoPanel.
     */
    public ConstraintLayout channelPanel;

    /**
     * Receives focus each time the options row opens, and marks the point where D-pad left stops
     * in fullscreen.
     */
    public ImageButton epgOptionButton;

    /**
     * Holds the view with id previous_channel; a click on it calls openFilms.
     */
    public ImageButton moviesButton;

    /**
     * Holds the view with id next_channel; a click on it calls openSeries.
     */
    public ImageButton seriesButton;

    /**
     * Holds the view with id favorite_icon; a click on it calls showSubtitleTracks.
     */
    public ImageButton subtitleButton;

    /**
     * Holds the view with id close; a click on it calls showAudioTracks, and in fullscreen it is
     * where D-pad right stops.
     */
    public ImageButton audioTrackButton;

    /**
     * Holds the view with id settings; a click on it hides the info panel and calls openSearch.
     */
    public ImageButton searchButton;

    public TextView previousChannelLabel;

    public TextView nextChannelLabel;

    public TextView audioTrackLabel;

    public TextView subtitleLabel;

    public TextView epgLabel;

    public TextView moviesLabel;

    public TextView seriesLabel;

    public TextView searchLabel;

    public TextView favoriteLabel;

    public TextView lockLabel;

    /**
     * Inflates fragment_epg_channel without attaching it to container, leaving the parent to
     * attach the returned binding's root.
     */
    @Override
    public final ChannelFragmentBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_epg_channel, container, false, null);
    }

    /**
     * Must run after the binding exists, because every later handler reads the fields it assigns
     * here.
     */
    @Override
    public final void initViews() {

        PlayerActivity.finishPlayer();
        PlayerActivity.finishPlayer();
        // Each of these fields is declared outside this class and assigned from the binding, so
        // the inherited logic and the handlers below work on these views.
        categoryGrid = ((ChannelFragmentBinding)binding).categoryGrid;
        channelGrid = ((ChannelFragmentBinding)binding).channelGrid;
        programList = ((ChannelFragmentBinding)binding).programList;
        epgButton = ((ChannelFragmentBinding)binding).epgButton;
        favoriteButton = ((ChannelFragmentBinding)binding).favoriteButton;
        playerView = ((ChannelFragmentBinding)binding).playerView;
        categorySearchField = ((ChannelFragmentBinding)binding).categorySearchField;
        channelSearchField = ((ChannelFragmentBinding)binding).channelSearchField;
        channelNameView = ((ChannelFragmentBinding)binding).channelNameView;
        infoPanel = ((ChannelFragmentBinding)binding).infoPanel;
        placeholderImage = ((ChannelFragmentBinding)binding).placeholderImage;
        playerLayout = ((ChannelFragmentBinding)binding).playerLayout;
        channelNumberLabel = ((ChannelFragmentBinding)binding).channelNumberLabel;
        favoriteIcon = ((ChannelFragmentBinding)binding).favoriteIcon;
        transitionLayout = ((ChannelFragmentBinding)binding).transitionLayout;
        liveLabel = ((ChannelFragmentBinding)binding).liveLabel;
        // The info panel's controls are not binding fields, so each is looked up by id under
        // infoPanel. Each id must exist in that layout, or findViewById returns null and the
        // setText or listener call further down fails.
        previousChannelLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_previous_channel);
        nextChannelLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_next_channel);
        audioTrackLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_audio_track);
        epgLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_epg);
        moviesLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_movies);
        searchLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_Search);
        seriesLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_series);
        favoriteLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_favorite);
        subtitleLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_subtitle);
        lockLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_lock);
        optionsPanel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.layout_options);
        channelPanel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.layout_channel);
        LinearLayout epgOptionRow = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.btn_menu);
        LinearLayout lockRow = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.btn_lock);
        LinearLayout moviesRow = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.btn_previous_channel);
        LinearLayout seriesRow = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.btn_next_channel);
        LinearLayout subtitleRow = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.btn_favorite_icon);
        LinearLayout audioTrackRow = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.btn_close);
        LinearLayout favoriteRow = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.btn_epg);
        LinearLayout searchRow = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.btn_settings);
        // The button fields are bound to ids that differ from their names, for example
        // moviesButton to previous_channel. onClick matches these ids, not the field names.
        epgOptionButton = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.option_menu);
        lockButton = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.lock);
        moviesButton = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.previous_channel);
        seriesButton = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.next_channel);
        subtitleButton = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.favorite_icon);
        audioTrackButton = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.close);
        favoriteIconButton = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.epg);
        searchButton = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.settings);
        progressBar = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.video_progress_bar);
        programTime = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_program_time);
        programTitle = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_program_title);
        nextProgramTime = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_next_program_time);
        nextProgramTitle = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_next_program_title);
        groupLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_group);
        channelLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_channel);
        bitrateLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_progress);
        drmLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_time_info);
        decoderLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_status_info);
        videoSizeLabel = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.txt_subtitle_info);
        channelIcon = ((ChannelFragmentBinding)binding).infoPanel.findViewById(R.id.channel_icon_current);
        // Label texts come from words rather than layout resources, so the row shows whatever
        // strings that object holds.
        previousChannelLabel.setText(words.getPrevious_channel());
        nextChannelLabel.setText(words.getNext_channel());
        audioTrackLabel.setText(words.getAudio_track());
        epgLabel.setText(words.getEpg());
        moviesLabel.setText(words.getMovies());
        searchLabel.setText(words.getSearch());
        seriesLabel.setText(words.getSeries());
        favoriteLabel.setText(words.getFavorite());
        subtitleLabel.setText(words.getSubtitle());
        lockLabel.setText(words.getLock());
        // Focus listeners restart the info panel's hide countdown whenever focus moves among the
        // eight buttons, so the panel stays up while the user is navigating it.
        epgOptionButton.setOnFocusChangeListener(this);
        moviesButton.setOnFocusChangeListener(this);
        seriesButton.setOnFocusChangeListener(this);
        subtitleButton.setOnFocusChangeListener(this);
        audioTrackButton.setOnFocusChangeListener(this);
        favoriteIconButton.setOnFocusChangeListener(this);
        searchButton.setOnFocusChangeListener(this);
        lockButton.setOnFocusChangeListener(this);
        // Every button routes to this class's onClick, which picks the action by view id.
        epgOptionButton.setOnClickListener(this);
        moviesButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        audioTrackButton.setOnClickListener(this);
        favoriteIconButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);


    }

    /**
     * Dispatches on the clicked view's id. For example, a click on the view with id
     * previous_channel calls openFilms, and one on id epg toggles the playing channel's favorite
     * flag.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_favorite){
            showEpgFragment();
        }else if (v.getId() == R.id.option_menu){
            showEpgFragment();
        }else if (v.getId() == R.id.previous_channel){
            openFilms();
        }else if (v.getId() == R.id.next_channel){
            openSeries();
        }else if (v.getId() == R.id.settings){
            infoPanel.setVisibility(View.GONE);
            layoutMode = 2;
            setControlsVisible(false);
            openSearch();
        }else if (v.getId() == R.id.btn_channel_favorite){
            // Guards the list lookup: with an empty list, or with highlightedChannelIndex at or
            // past channels.size(), nothing is toggled.
            if (!channels.isEmpty() && highlightedChannelIndex < channels.size()){
                EPGChannel channel = (EPGChannel) channels.get(highlightedChannelIndex);
                if (channel != null){
                    toggleFavorite(channel, highlightedChannelIndex);
                    // The state passed to updateFavoriteState and the toast text both come from
                    // is_favorite() as read after toggleFavorite returns. The icon gets the
                    // negation of that value, and true selects the removed-from-favorites message.
                    updateFavoriteState(!channel.is_favorite());
                    if (channel.is_favorite()){
                        Toast.makeText(getContext(),words.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getContext(), words.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }else if (v.getId() == R.id.epg){
            // Acts on the playing channel and channelIndex, not on the highlighted grid entry used
            // in the case above.
            if (currentChannel != null) {
                toggleFavorite(currentChannel, channelIndex);
                updateFavoriteState(!currentChannel.is_favorite());
                if (currentChannel.is_favorite()) {
                    Toast.makeText(getContext(), words.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), words.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                }
            }
        }else if (v.getId() == R.id.favorite_icon){
            showSubtitleTracks();
        }else if (v.getId() == R.id.close){
            showAudioTracks();
        }else if (v.getId() == R.id.lock){
            if (currentChannel != null){
                // The category block is checked first. A channel in a blocked category only gets a
                // toast and cannot be toggled from here, whatever its own lock flag says.
                if (CategoryHelper.isBlockedCategory(settings, currentChannel.getCategory_id(), currentChannel.getCategory_name())){
                    Toast.makeText(getContext(), words.getChannel_locked_default(), Toast.LENGTH_SHORT).show();
                }else if (currentChannel.is_locked()){
                    // A channel that is already locked is handed to showChannelLockDialog instead
                    // of being toggled directly.
                    showChannelLockDialog(currentChannel, channelIndex, 4);
                } else {
                    // As with favorites, updateLockIcon and the toast both use is_locked() as read
                    // after toggleLock returns, and true selects the unlocked message.
                    toggleLock(currentChannel, channelIndex);
                    updateLockIcon(!currentChannel.is_locked());
                    if (currentChannel.is_locked()){
                        Toast.makeText(getContext(), words.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getContext(), words.getChannel_locked(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Only a gain of focus matters. Cancelling infoHideTask before scheduleInfoHide restarts the
     * countdown from this focus change, so an earlier scheduled hide does not close the panel
     * mid-navigation.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus){
            handler.removeCallbacks(infoHideTask);
            scheduleInfoHide();
        }
    }

    /**
     * The options and channel panels are never shown together. When the options appear, focus goes
     * to the EPG button so the D-pad has a starting point in the row.
     */
    @Override
    public final void setControlsVisible(boolean visible) {
        if (visible){
            optionsPanel.setVisibility(View.VISIBLE);
            channelPanel.setVisibility(View.GONE);
            epgOptionButton.requestFocus();
        }else {
            optionsPanel.setVisibility(View.GONE);
            channelPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes both search fields focusable and clickable. It is called just before D-pad up requests
     * focus on either field.
     */
    public final void setButtonsFocusable() {
        categorySearchField.setFocusable(true);
        categorySearchField.setFocusableInTouchMode(true);
        categorySearchField.setClickable(true);
        channelSearchField.setFocusable(true);
        channelSearchField.setFocusableInTouchMode(true);
        channelSearchField.setClickable(true);
    }

    /**
     * Only ACTION_DOWN events are handled; key-up and any key not matched below fall through to
     * return false. Returning true reports the key as handled.
     */
    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent){
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            // A visible player fragment on top gets the keys first
            BaseFragment topFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.exo_content);
            // Back pops the child back stack instead of being passed on. Any other key is decided
            // by the child fragment, and its result is returned without running the switch.
            if(topFragment != null && topFragment.isAdded()){
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK){
                    getChildFragmentManager().popBackStack();
                    return true;
                }else {
                    return topFragment.handleKeyEvent(keyEvent);
                }
            }
            switch (keyEvent.getKeyCode()){
                // The colour keys work the same in and out of fullscreen: red opens films, green
                // opens series and blue (or F6) opens search.
                case KeyEvent.KEYCODE_PROG_RED:
                    openFilms();
                    return true;

                case KeyEvent.KEYCODE_PROG_GREEN:
                    openSeries();
                    return true;

                case KeyEvent.KEYCODE_F5:
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    // In fullscreen the playing channel (currentChannel, channelIndex) is toggled;
                    // otherwise the one highlighted in the grid is used.
                    if (fullscreen){
                        if (currentChannel != null){
                            toggleFavorite(currentChannel, channelIndex);
                            updateFavoriteState(!currentChannel.is_favorite());
                            if (currentChannel.is_favorite()){
                                Toast.makeText(getContext(), words.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getContext(), words.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    }else {
                        EPGChannel channel = (EPGChannel) channels.get(highlightedChannelIndex);
                        if (channel != null){
                            toggleFavorite(channel, highlightedChannelIndex);
                            updateFavoriteState(!channel.is_favorite());
                            if (channel.is_favorite()){
                                Toast.makeText(getContext(), words.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getContext(), words.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    }
                    // Reached when the chosen channel is null; the key is still reported as
                    // handled.
                    return true;

                case KeyEvent.KEYCODE_F6:
                case KeyEvent.KEYCODE_PROG_BLUE:
                    openSearch();
                    return true;

                // The digit keys build a number in enteredDigits, one digit per press, and parse it into
                // enteredNumber each time. For example, pressing 1, 2, 5 gives "1", "12", "125" and
                // leaves enteredNumber at 125. The channel number label is shown on the first digit,
                // and each press schedules the jump to that channel again.
                case KeyEvent.KEYCODE_0:
                    if (channelNumberLabel.getVisibility() == View.GONE){
                        channelNumberLabel.setVisibility(View.VISIBLE);
                    }
                    // A leading zero is ignored
                    if (!enteredDigits.isEmpty()){
                        // Once a nonzero digit is stored, zero appends normally: after 1, pressing
                        // 0 gives "10" and enteredNumber 10.
                        enteredDigits += "0";
                        enteredNumber = Integer.parseInt(enteredDigits);
                        scheduleNumberJump();
                    }
                    return true;

                case KeyEvent.KEYCODE_1:
                    if (channelNumberLabel.getVisibility() == View.GONE){
                        channelNumberLabel.setVisibility(View.VISIBLE);
                    }
                    enteredDigits += "1";
                    enteredNumber = Integer.parseInt(enteredDigits);
                    scheduleNumberJump();
                    return true;

                case KeyEvent.KEYCODE_2:
                    if (channelNumberLabel.getVisibility() == View.GONE){
                        channelNumberLabel.setVisibility(View.VISIBLE);
                    }
                    enteredDigits += "2";
                    enteredNumber = Integer.parseInt(enteredDigits);
                    scheduleNumberJump();
                    return true;

                case KeyEvent.KEYCODE_3:
                    if (channelNumberLabel.getVisibility() == View.GONE){
                        channelNumberLabel.setVisibility(View.VISIBLE);
                    }
                    enteredDigits += "3";
                    enteredNumber = Integer.parseInt(enteredDigits);
                    scheduleNumberJump();
                    return true;

                case KeyEvent.KEYCODE_4:
                    if (channelNumberLabel.getVisibility() == View.GONE){
                        channelNumberLabel.setVisibility(View.VISIBLE);
                    }
                    enteredDigits += "4";
                    enteredNumber = Integer.parseInt(enteredDigits);
                    scheduleNumberJump();
                    return true;

                case KeyEvent.KEYCODE_5:
                    if (channelNumberLabel.getVisibility() == View.GONE){
                        channelNumberLabel.setVisibility(View.VISIBLE);
                    }
                    enteredDigits += "5";
                    enteredNumber = Integer.parseInt(enteredDigits);
                    scheduleNumberJump();
                    return true;

                case KeyEvent.KEYCODE_6:
                    if (channelNumberLabel.getVisibility() == View.GONE){
                        channelNumberLabel.setVisibility(View.VISIBLE);
                    }
                    enteredDigits += "6";
                    enteredNumber = Integer.parseInt(enteredDigits);
                    scheduleNumberJump();
                    return true;

                case KeyEvent.KEYCODE_7:
                    if (channelNumberLabel.getVisibility() == View.GONE){
                        channelNumberLabel.setVisibility(View.VISIBLE);
                    }
                    enteredDigits += "7";
                    enteredNumber = Integer.parseInt(enteredDigits);
                    scheduleNumberJump();
                    return true;

                case KeyEvent.KEYCODE_8:
                    if (channelNumberLabel.getVisibility() == View.GONE){
                        channelNumberLabel.setVisibility(View.VISIBLE);
                    }
                    enteredDigits += "8";
                    enteredNumber = Integer.parseInt(enteredDigits);
                    scheduleNumberJump();
                    return true;

                case KeyEvent.KEYCODE_9:
                    if (channelNumberLabel.getVisibility() == View.GONE){
                        channelNumberLabel.setVisibility(View.VISIBLE);
                    }
                    enteredDigits += "9";
                    enteredNumber = Integer.parseInt(enteredDigits);
                    scheduleNumberJump();
                    return true;

                // Back is resolved in order. First an open info panel closes and layoutMode
                // returns to 2. Then fullscreen is left. Last, the grid moves back to the playing
                // channel.
                case KeyEvent.KEYCODE_BACK:
                    if (infoPanel.getVisibility() == View.VISIBLE){
                        infoPanel.setVisibility(View.GONE);
                        setControlsVisible(false);
                        layoutMode = 2;
                        return true;
                    }else if (fullscreen){
                        setFullscreen(false);
                        return true;
                    }else {
                        // highlightedChannelIndex is the highlighted channel and channelIndex is the one
                        // playing; Back brings them back in line.
                        if (highlightedChannelIndex != channelIndex){
                            channelGrid.setSelectedPosition(channelIndex);
                            return true;
                        }
                    }
                    // With nothing to close and the highlight already on the playing channel, Back
                    // falls through to return false.
                    break;
                // In fullscreen, up moves back through layoutMode. With layoutMode 1 or 2
                // (layoutInt 0 or 1) the info panel is hidden. With layoutMode 3 (layoutInt 2) the
                // options row closes and layoutMode drops to 2. Any other value is not handled.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (fullscreen){
                        int layoutInt = layoutMode - 1;
                        if (layoutInt == 0 || layoutInt == 1){
                            infoPanel.setVisibility(View.GONE);
                            return true;
                        }else if (layoutInt == 2){
                            layoutMode = 2;
                            setControlsVisible(false);
                            return true;
                        }else {
                            return false;
                        }
                    }else {
                        // Up is swallowed on the EPG and favorite buttons so focus stays on them.
                        if (epgButton.hasFocus() || favoriteButton.hasFocus()){
                            return true;
                        }else {
                            // With savedPositions[0] at 0, up from the category grid goes to the
                            // category search field. With savedPositions[1] at 0, the same applies
                            // from the channel grid to the channel search field.
                            if (categoryGrid.hasFocus() && savedPositions[0] == 0){
                                setButtonsFocusable();
                                return categorySearchField.requestFocus();
                            }else {
                                if (channelGrid.hasFocus() && savedPositions[1] == 0){
                                    setButtonsFocusable();
                                    return channelSearchField.requestFocus();
                                }else {
                                    return false;
                                }
                            }
                        }
                    }
                // In fullscreen, down first shows a hidden info panel and restarts its hide
                // countdown. With the panel already visible, each press moves layoutMode one step:
                // 1 becomes 2, and 2 becomes 3, which opens the options row. At 3 the key is only
                // swallowed.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (fullscreen){
                        if (infoPanel.getVisibility() == View.GONE){
                            infoPanel.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(infoHideTask);
                            scheduleInfoHide();
                            return true;
                        }else {
                            int layoutInt = layoutMode - 1;
                            if (layoutInt == 0) {
                                layoutMode = 2;
                                return true;
                            } else if (layoutInt == 1) {
                                layoutMode = 3;
                                setControlsVisible(true);
                                return true;
                            } else {
                                return layoutInt == 2;
                            }
                        }
                    }else {
                        if (epgButton.hasFocus() || favoriteButton.hasFocus()){
                            return true;
                        }else {
                            // Down from a search field returns focus to its grid at the
                            // highlighted row, for example category row highlightedCategoryIndex.
                            if (categorySearchField.hasFocus()){
                                categoryGrid.requestFocus();
                                categoryGrid.setSelectedPosition(highlightedCategoryIndex);
                                return true;
                            }else {
                                if (channelSearchField.hasFocus()){
                                    channelGrid.requestFocus();
                                    channelGrid.setSelectedPosition(highlightedChannelIndex);
                                    return true;
                                }else {
                                    return false;
                                }
                            }
                        }
                    }
                // In fullscreen with layoutMode 2, left switches to the previous channel. With the
                // options row open, the key is consumed only while epgOptionButton has focus, so
                // focus cannot leave the row on that side.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (fullscreen){
                        if (layoutMode == 2){
                            previousChannel();
                            return true;
                        }else {
                            return epgOptionButton.hasFocus();
                        }
                    }else {
                        // Outside fullscreen, left moves from the channel grid to the category
                        // grid. From the EPG button it returns to the channel grid, making the EPG
                        // and favorite buttons unfocusable again.
                        if (channelGrid.hasFocus()){
                            categoryGrid.requestFocus();
                            return true;
                        }else {
                            if (epgButton.hasFocus()){
                                epgButton.setFocusable(false);
                                favoriteButton.setFocusable(false);
                                return channelGrid.requestFocus();
                            }else {
                                return false;
                            }
                        }
                    }
                // Mirrors left: layoutMode 2 switches to the next channel, and with the options
                // row open the key is consumed only while audioTrackButton has focus.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (fullscreen){
                        if (layoutMode == 2){
                            nextChannel();
                            return true;
                        }else {
                            return audioTrackButton.hasFocus();
                        }
                    }else {
                        if (categoryGrid.hasFocus()){
                            channelGrid.requestFocus();
                            return true;
                        }else {
                            // The EPG and favorite buttons become focusable only on the way in
                            // from the channel grid, and left from the EPG button turns that off
                            // again.
                            if (channelGrid.hasFocus()){
                                epgButton.setFocusable(true);
                                favoriteButton.setFocusable(true);
                                return epgButton.requestFocus();
                            }else {
                                return false;
                            }
                        }
                    }
                // Center leaves fullscreen only while the info panel is hidden; with the panel
                // visible the key goes to the focused button.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (fullscreen && infoPanel.getVisibility() == View.GONE){
                        setFullscreen(false);
                        return true;
                    }
                    return false;

                // Channel keys switch channels only in fullscreen, with channel up going to
                // nextChannel; outside fullscreen they are not handled.
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    if (fullscreen){
                        nextChannel();
                        return true;
                    }
                    return false;

                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    if (fullscreen){
                        previousChannel();
                        return true;
                    }
                    return false;

                // Outside fullscreen, fast forward jumps ten rows in the focused grid. With 30
                // channels the bound is 19, so index 18 moves to 28, while index 19 stays put.
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (fullscreen){
                        return false;
                    }else {
                        if (categoryGrid.hasFocus()){
                            // Category counterpart of the channel bound below; highlightedCategoryIndex is the
                            // selected category row.
                            if (highlightedCategoryIndex < categoryModels.size() - 11){
                                highlightedCategoryIndex += 10;
                                categoryGrid.setSelectedPosition(highlightedCategoryIndex);
                                return true;
                            }
                        }else {
                            if (channelGrid.hasFocus()){
                                if (highlightedChannelIndex < channels.size() - 11){
                                    highlightedChannelIndex += 10;
                                    channelGrid.setSelectedPosition(highlightedChannelIndex);
                                    return true;
                                }
                            }
                        }
                        // Outside fullscreen the key is reported as handled even when neither grid
                        // has focus or the bound blocks the jump.
                        return true;
                    }
                // Rewind jumps back ten rows only from an index above 10: index 15 becomes 5,
                // while index 10 or lower stays where it is.
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    if (fullscreen){
                        return false;
                    }else {
                        if (categoryGrid.hasFocus()){
                            if (highlightedCategoryIndex > 10){
                                highlightedCategoryIndex -= 10;
                                categoryGrid.setSelectedPosition(highlightedCategoryIndex);
                                return true;
                            }
                        }else {
                            if (channelGrid.hasFocus()){
                                if (highlightedChannelIndex > 10){
                                    highlightedChannelIndex -= 10;
                                    channelGrid.setSelectedPosition(highlightedChannelIndex);
                                }
                            }
                        }
                        // The channel branch does not return by itself, so it reaches this line
                        // whether or not the index moved.
                        return true;
                    }
            }
        }
        // Reached by key-up events, by Back with nothing left to undo, and by keys the switch does
        // not list.
        return false;
    }
}
