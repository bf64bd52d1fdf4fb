/*
 * Serves as one Kotlin two-argument callback for many lists. The action picks a branch and target
 * is cast to that branch's fragment or activity. Actions 0 to 8 (except 2) take an item index in
 * p1 and a Boolean in p2, which confirms a choice or checks an item when true. Action 2 reads only
 * p2 as an episode index. Any other action treats target as a char array and returns where the
 * first matching character lies.
 */
package app.channel;

import android.graphics.Color;

import kotlin.jvm.functions.Function2;
import iptv.series.ui.SeriesMobileActionListener;
import kotlin.text.StringsKt;
import kotlin.Pair;
import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;

import java.util.Collections;

public final class ResultHandler implements Function2 {
    public final int action;
    public final Object target;

    public ResultHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.action) {
            case 0:
                int resolutionIndex = (Integer) p1;
                // Only a true flag acts. The dialog is dismissed, the index stored and then the
                // listener told, so the listener runs with the dialog already closed.
                if (((Boolean) p2).booleanValue()) {
                    ResolutionFragment resolutionFragment = (ResolutionFragment) this.target;
                    resolutionFragment.dismiss();
                    resolutionFragment.selectedIndex = resolutionIndex;
                    resolutionFragment.resolutionListener.onResolutionSelected(resolutionIndex);
                }
                break;
            case 1:
                int itemIndex = (Integer) p1;
                if (((Boolean) p2).booleanValue()) {
                    ClearSelectionFragment visibilityFragment = (ClearSelectionFragment) this.target;
                    // Checking an item marks it for removal by taking every copy of its name out of
                    // the kept set; unchecking keeps it again, once.
                    if (visibilityFragment.selectedNames.contains(visibilityFragment.names[itemIndex])) {
                        visibilityFragment.selectedNames.removeAll(Collections.singletonList(visibilityFragment.names[itemIndex]));
                    }
                } else {
                    ClearSelectionFragment visibilityFragment = (ClearSelectionFragment) this.target;
                    // Unchecking adds the name back only if it is absent, so the kept set holds
                    // each name once.
                    if (!visibilityFragment.selectedNames.contains(visibilityFragment.names[itemIndex])) {
                        visibilityFragment.selectedNames.add(visibilityFragment.names[itemIndex]);
                    }
                }
                break;
            case 2:
                // p1 is ignored here. The episode list always closes, and picking the episode
                // already playing stops there, while a different index saves the resume state and
                // starts that episode.
                SeriesMobileActionListener selectionListener = ((SeriesEpisodesFragment) this.target).playerHolder;
                int episodeIndex = (Integer) p2;
                SeriesMobilePlayerActivity seriesMobilePlayerActivity = selectionListener.player;
                seriesMobilePlayerActivity.episodesFragment.dismiss();
                if (seriesMobilePlayerActivity.episodeIndex != episodeIndex) {
                    seriesMobilePlayerActivity.episodeIndex = episodeIndex;
                    seriesMobilePlayerActivity.saveResumeAndRelease();
                    seriesMobilePlayerActivity.playEpisode(seriesMobilePlayerActivity.episodeIndex);
                    break;
                }
                break;
            case 3:
                int choiceIndex = (Integer) p1;
                if (((Boolean) p2).booleanValue()) {
                    ((SingleChoiceDialogFragment) this.target).selectedIndex = choiceIndex;
                }
                break;
            case 4:
                int categoryIndex = (Integer) p1;
                if (((Boolean) p2).booleanValue()) {
                    CategoryVisibilityDialogFragment categoryVisibilityDialogFragment = (CategoryVisibilityDialogFragment) this.target;
                    // The reverse of action 1. Checking adds the category id to hiddenIds once,
                    // and unchecking removes every copy of it.
                    if (!categoryVisibilityDialogFragment.hiddenIds.contains(categoryVisibilityDialogFragment.categoryIds[categoryIndex])) {
                        categoryVisibilityDialogFragment.hiddenIds.add(categoryVisibilityDialogFragment.categoryIds[categoryIndex]);
                    }
                } else {
                    CategoryVisibilityDialogFragment categoryVisibilityDialogFragment = (CategoryVisibilityDialogFragment) this.target;
                    if (categoryVisibilityDialogFragment.hiddenIds.contains(categoryVisibilityDialogFragment.categoryIds[categoryIndex])) {
                        categoryVisibilityDialogFragment.hiddenIds.removeAll(Collections.singletonList(categoryVisibilityDialogFragment.categoryIds[categoryIndex]));
                    }
                }
                break;
            case 5:
                int languageIndex = (Integer) p1;
                if (((Boolean) p2).booleanValue()) {
                    ((LanguageSelectionDialogFragment) this.target).selectedIndex = languageIndex;
                }
                break;
            case 6:
                int optionIndex = (Integer) p1;
                if (((Boolean) p2).booleanValue()) {
                    ((ChoiceDialogFragment) this.target).selectedIndex = optionIndex;
                }
                break;
            case 7:
                int colorIndex = (Integer) p1;
                if (((Boolean) p2).booleanValue()) {
                    ColorPickerFragment colorPickerFragment = (ColorPickerFragment) this.target;
                    colorPickerFragment.selectedIndex = colorIndex;
                    // A confirmed choice previews the color at once, as text color from
                    // colorValues or as background from colorNames. Color.parseColor throws
                    // IllegalArgumentException for a string it cannot read. A false flag only
                    // records currentIndex.
                    if (colorPickerFragment.isTextColor) {
                        colorPickerFragment.previewView.setTextColor(Color.parseColor(colorPickerFragment.colorValues[colorIndex]));
                    } else {
                        colorPickerFragment.previewView.setBackgroundColor(Color.parseColor(colorPickerFragment.colorNames[colorIndex]));
                    }
                } else {
                    ((ColorPickerFragment) this.target).currentIndex = colorIndex;
                }
                break;
            case 8:
                int listIndex = (Integer) p1;
                if (((Boolean) p2).booleanValue()) {
                    ListFragment listFragment = (ListFragment) this.target;
                    // Same order as action 0: dismiss, store the position, then notify the
                    // listener.
                    listFragment.dismiss();
                    listFragment.selectedPosition = listIndex;
                    listFragment.listener.onIndexSelected(listIndex);
                }
                break;
            default:
                CharSequence sequence = (CharSequence) p1;
                int startIndex = (Integer) p2;
                // Searches from startIndex, case-sensitive, for any of the target characters. For
                // "a,b;c" with {',', ';'} and start 2, foundIndex is 3 and the result is Pair(3,
                // 1). With start 4 nothing is found and null is returned.
                int foundIndex = StringsKt.indexOfAny(sequence, (char[]) this.target, startIndex, false);
                Pair range;
                if (foundIndex < 0) {
                    range = null;
                } else {
                    Integer start = foundIndex;
                    Integer length = 1;
                    range = new Pair(start, length);
                }
                return range;
        }
        // Actions 0 to 8 return null. Only the search branch returns a value.
        return null;
    }
}
