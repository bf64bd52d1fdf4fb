package app.channel;

import android.os.Bundle;
import android.view.SurfaceView;

import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.text.Subtitle;

import com.google.common.base.Function;
import com.google.android.gms.tasks.OnCompleteListener;
import utils.CompletionCallback;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * One class serves many single-method interfaces. The constructor's type picks the behaviour, and
 * each interface method reads only the type values it handles. invoke and both onComplete
 * methods ignore the type entirely.
 */
public final class FunctionDispatcher implements CompletionCallback, OnCompleteListener, Function, DebugViewProvider, ListenerSet.Event {
   // Selects which behaviour the shared interface methods perform.
   public final int type;

   public FunctionDispatcher(int type) {
      this.type = type;
   }

   /**
    * Any type without its own case falls to the TrackGroup default, so any other input object with
    * such a type throws ClassCastException.
    */
   @Override
   public Object apply(Object o) {
      switch (this.type) {
         case 13:
            return (Subtitle) o;
         case 16:
            return Cue.fromBundle((Bundle) o);
         case 17:
            return ((Cue) o).toSerializableBundle();
         case 22:
            return Timeline.Window.fromBundle((Bundle) o);
         case 23:
            return Timeline.Period.fromBundle((Bundle) o);
         case 24: {
            Extractor extractor = (Extractor) o;
            return extractor.getClass().getSimpleName();
         }
         case 25: {
            return ((MediaPeriod) o).getTrackGroups().getTrackTypes();
         }
         default:
            return ((TrackGroup) o).type;
      }
   }

   /**
    * Does nothing for every type. ClearSelectionFragment passes FunctionDispatcher(0) to its
    * update calls.
    */
   @Override
   public void onComplete() {
   }

   @Override
   public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
      return DebugViewProvider.NONE.getDebugPreviewSurfaceView(width, height);
   }

   /**
    * Classes are looked up by name, so an absent class reaches the caller as
    * ClassNotFoundException.
    */
   public Constructor getExtractorConstructor()
           throws ClassNotFoundException,
           IllegalAccessException,
           NoSuchMethodException,
           InvocationTargetException {
      switch (this.type) {
         // Here the constructor takes an int. When the library is unavailable, null is returned,
         // and callers must accept that.
         case 1:
            // The FLAC extension is only used when its native library is available.
            return Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                    .getMethod("isAvailable").invoke(null))
                    ? Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class)
                    .getConstructor(int.class) : null;
         // Every other type yields the no-argument MIDI extractor constructor.
         default:
            return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor();
      }
   }

   @Override
   public void invoke(Object o) {
      ((Player.Listener) o).onRenderedFirstFrame();
   }

   /**
    * Completion of the in-app review request (type 8): nothing follows a result or an error.
    */
   @Override
   public void onComplete(Task task) {
      if (task.isSuccessful()) {
         ReviewInfo result = (ReviewInfo) task.getResult();
         return;
      }
      Exception exception = task.getException();
      // The failure must be a ReviewException, or the cast throws ClassCastException.
      int code = ((ReviewException) exception).getErrorCode();
   }
}
