package app.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.SurfaceView;

import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.Format;
import androidx.media3.common.Label;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.source.d0_2;
import androidx.media3.exoplayer.source.u0_2;

import alloc.Allocator;
import captions.ColorSpan;
import captions.Cue;
import captions.RubySpan;
import captions.SpanBundles;
import captions.UnderlineSpan;
import captions.UrlSpan;
import chunks.ChunkExtractor;
import codec.CodecExtractor;
import common.Assertions;
import common.Consumer;
import common.Converter;
import concurrent.FutureTransforms;
import concurrent.Futures;
import container.PayloadExtractor;
import container.SegmentExtractor;
import container.Subtitle;
import extractor.Extractor;
import extractor.ExtractorsFactory;
import frames.FrameSink;
import helpers.Callback;
import media.ExtractorDefaults;
import media.TimedValue;
import raw.DefaultExtractor;
import raw.RawExtractor;
import results.ErrorResult;
import results.SuccessResult;
import sources.SourceCallback;
import tags.TagExtractor;
import tasks.Task;
import textformat.TextExtractor;
import transforms.Transformer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * One class serves many single-method interfaces. The constructor's type picks the behaviour, and
 * each interface method reads only the type values it handles. accept, invoke, onFinished and
 * onComplete ignore the type entirely.
 */
public final class FunctionDispatcher implements Callback, ExtractorsFactory, FrameSink, SourceCallback, Transformer, DebugViewProvider, Consumer, Converter {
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
      boolean windowColorPresent = true;
      switch (this.type) {
         case 13:
            return (Subtitle) o;
         // Rebuilds a Cue from the Bundle written by case 17, so the keys and span codes here must
         // stay in step with that case.
         case 16: {
            Bundle bundle = (Bundle) o;
            CharSequence text = bundle.getCharSequence(Cue.FIELD_TEXT);
            if (text != null) {
               ArrayList spanList = bundle.getParcelableArrayList(Cue.FIELD_SPANS);
               if (spanList != null) {
                  SpannableString spannable = SpannableString.valueOf(text);
                  text = spannable;
                  for (Bundle spanBundle : (ArrayList<Bundle>) spanList) {
                     int start = spanBundle.getInt(SpanBundles.START);
                     int end = spanBundle.getInt(SpanBundles.END);
                     int flags = spanBundle.getInt(SpanBundles.FLAGS);
                     // Span codes are 1 ruby, 2 colour, 3 underline and 4 URL. A missing code
                     // reads as -1, and any unknown code is skipped without error.
                     int spanType = spanBundle.getInt(SpanBundles.TYPE, -1);
                     BaseBundle params = spanBundle.getBundle(SpanBundles.PARAMS);
                     if (spanType != 1) {
                        if (spanType != 2) {
                           if (spanType != 3) {
                              if (spanType != 4) {
                                 continue;
                              }
                              // requireNonNull throws if a URL span carries no URL string.
                              spannable.setSpan(new UrlSpan(Objects.requireNonNull(params.getString(UrlSpan.FIELD_URL))),
                                      start, end, flags);
                              continue;
                           }
                           spannable.setSpan(new UnderlineSpan(), start, end, flags);
                           continue;
                        }
                        spannable.setSpan(new ColorSpan(params.getInt(ColorSpan.FIELD_RED), params.getInt(ColorSpan.FIELD_GREEN),
                                params.getInt(ColorSpan.FIELD_BLUE)), start, end, flags);
                        continue;
                     }
                     spannable.setSpan(new RubySpan(Objects.requireNonNull(params.getString(RubySpan.FIELD_TEXT)),
                             params.getInt(RubySpan.FIELD_POSITION)), start, end, flags);
                  }
               }
            } else {
               text = null;
            }

            Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(Cue.FIELD_TEXT_ALIGNMENT);
            Layout.Alignment alignment = textAlignment != null ? textAlignment : null;
            Layout.Alignment multiRow = (Layout.Alignment) bundle.getSerializable(Cue.FIELD_MULTI_ROW_ALIGNMENT);
            Layout.Alignment multiRowAlignment = multiRow != null ? multiRow : null;
            // A parcelled Bitmap takes priority. Otherwise the PNG bytes written by case 17 are
            // decoded, and if neither is present the cue has no bitmap.
            Bitmap bitmap = (Bitmap) bundle.getParcelable(Cue.FIELD_BITMAP_PARCELABLE);
            if (bitmap == null) {
               byte[] bytes = bundle.getByteArray(Cue.FIELD_BITMAP_BYTES);
               if (bytes != null) {
                  bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
               } else {
                  bitmap = null;
               }
            }

            String lineKey = Cue.FIELD_LINE;
            boolean hasLine = bundle.containsKey(lineKey);
            // Unset markers: -3.4028235E38F is -Float.MAX_VALUE for floats, and Integer.MIN_VALUE
            // for ints.
            float floatUnset = -3.4028235E38F;
            int intUnset = Integer.MIN_VALUE;
            float line;
            int lineType;
            // Line and line type are read only as a pair. If either key is missing, both stay
            // unset.
            if (hasLine) {
               String lineTypeKey = Cue.FIELD_LINE_TYPE;
               if (bundle.containsKey(lineTypeKey)) {
                  line = bundle.getFloat(lineKey);
                  lineType = bundle.getInt(lineTypeKey);
               } else {
                  line = -3.4028235E38F;
                  lineType = Integer.MIN_VALUE;
               }
            } else {
               line = -3.4028235E38F;
               lineType = Integer.MIN_VALUE;
            }

            String lineAnchorKey = Cue.FIELD_LINE_ANCHOR;
            int lineAnchor = bundle.containsKey(lineAnchorKey) ? bundle.getInt(lineAnchorKey) : Integer.MIN_VALUE;
            String positionKey = Cue.FIELD_POSITION;
            float position = bundle.containsKey(positionKey) ? bundle.getFloat(positionKey) : -3.4028235E38F;
            String positionAnchorKey = Cue.FIELD_POSITION_ANCHOR;
            int positionAnchor = bundle.containsKey(positionAnchorKey) ? bundle.getInt(positionAnchorKey) : Integer.MIN_VALUE;

            String textSizeKey = Cue.FIELD_TEXT_SIZE;
            float textSize;
            int textSizeType;
            // Text size and its type follow the same pair rule as line.
            if (bundle.containsKey(textSizeKey)) {
               String textSizeTypeKey = Cue.FIELD_TEXT_SIZE_TYPE;
               if (bundle.containsKey(textSizeTypeKey)) {
                  textSize = bundle.getFloat(textSizeKey);
                  textSizeType = bundle.getInt(textSizeTypeKey);
               } else {
                  textSize = -3.4028235E38F;
                  textSizeType = Integer.MIN_VALUE;
               }
            } else {
               textSize = -3.4028235E38F;
               textSizeType = Integer.MIN_VALUE;
            }

            String widthKey = Cue.FIELD_WIDTH;
            float width = bundle.containsKey(widthKey) ? bundle.getFloat(widthKey) : -3.4028235E38F;
            String heightKey = Cue.FIELD_HEIGHT;
            float height = bundle.containsKey(heightKey) ? bundle.getFloat(heightKey) : floatUnset;
            String windowColorKey = Cue.FIELD_WINDOW_COLOR;
            int windowColor;
            if (bundle.containsKey(windowColorKey)) {
               windowColor = bundle.getInt(windowColorKey);
            } else {
               // -16777216 is 0xFF000000, opaque black, used when no window colour is stored.
               windowColor = -16777216;
               windowColorPresent = false;
            }

            // Window colour counts as set only when the flag is true and a colour value was
            // actually present.
            boolean windowColorSet = !bundle.getBoolean(Cue.FIELD_WINDOW_COLOR_SET, false) ? false : windowColorPresent;
            String backgroundColorKey = Cue.FIELD_BACKGROUND_COLOR;
            int backgroundColor = bundle.containsKey(backgroundColorKey) ? bundle.getInt(backgroundColorKey) : intUnset;
            String shearKey = Cue.FIELD_SHEAR;
            // A missing shear reads as 0.
            float shear = bundle.containsKey(shearKey) ? bundle.getFloat(shearKey) : 0.0F;
            return new Cue(text, alignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor,
                    textSizeType, textSize, width, height, windowColorSet, windowColor, backgroundColor, shear);
         }
         case 17: {
            // Every scalar field is written unconditionally, so unset markers pass through and
            // read back as unset in case 16.
            Cue cue = (Cue) o;
            Bundle bundle = new Bundle();
            CharSequence text = cue.text;
            if (text != null) {
               bundle.putCharSequence(Cue.FIELD_TEXT, text);
               if (text instanceof Spanned) {
                  Spanned spanned = (Spanned) text;
                  String startKey = SpanBundles.START;
                  ArrayList spanList = new ArrayList<>();

                  // Each span becomes a bundle tagged with its code, and these codes must equal
                  // the ones tested in case 16.
                  for (RubySpan rubySpan : spanned.getSpans(0, spanned.length(), RubySpan.class)) {
                     Bundle params = new Bundle();
                     params.putString(RubySpan.FIELD_TEXT, rubySpan.text);
                     params.putInt(RubySpan.FIELD_POSITION, rubySpan.position);
                     spanList.add(SpanBundles.bundleSpan(spanned, rubySpan, 1, params));
                  }

                  for (ColorSpan colorSpan : spanned.getSpans(0, spanned.length(), ColorSpan.class)) {
                     Bundle params = new Bundle();
                     params.putInt(ColorSpan.FIELD_RED, colorSpan.red);
                     params.putInt(ColorSpan.FIELD_GREEN, colorSpan.green);
                     params.putInt(ColorSpan.FIELD_BLUE, colorSpan.blue);
                     spanList.add(SpanBundles.bundleSpan(spanned, colorSpan, 2, params));
                  }

                  UnderlineSpan[] underlineSpans = spanned.getSpans(0, spanned.length(), UnderlineSpan.class);
                  for (UnderlineSpan underlineSpan : underlineSpans) {
                     spanList.add(SpanBundles.bundleSpan(spanned, underlineSpan, 3, null));
                  }

                  for (UrlSpan urlSpan : spanned.getSpans(0, spanned.length(), UrlSpan.class)) {
                     Bundle params = new Bundle();
                     params.putString(UrlSpan.FIELD_URL, urlSpan.url);
                     spanList.add(SpanBundles.bundleSpan(spanned, urlSpan, 4, params));
                  }

                  // The span list is stored only when non-empty. Case 16 turns text without a list
                  // into a plain, unstyled cue text.
                  if (!spanList.isEmpty()) {
                     bundle.putParcelableArrayList(Cue.FIELD_SPANS, spanList);
                  }
               }
            }

            bundle.putSerializable(Cue.FIELD_TEXT_ALIGNMENT, cue.textAlignment);
            bundle.putSerializable(Cue.FIELD_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment);
            bundle.putFloat(Cue.FIELD_LINE, cue.line);
            bundle.putInt(Cue.FIELD_LINE_TYPE, cue.lineType);
            bundle.putInt(Cue.FIELD_LINE_ANCHOR, cue.lineAnchor);
            bundle.putFloat(Cue.FIELD_POSITION, cue.position);
            bundle.putInt(Cue.FIELD_POSITION_ANCHOR, cue.positionAnchor);
            bundle.putInt(Cue.FIELD_TEXT_SIZE_TYPE, cue.textSizeType);
            bundle.putFloat(Cue.FIELD_TEXT_SIZE, cue.textSize);
            bundle.putFloat(Cue.FIELD_WIDTH, cue.width);
            bundle.putFloat(Cue.FIELD_HEIGHT, cue.height);
            bundle.putBoolean(Cue.FIELD_WINDOW_COLOR_SET, cue.windowColorSet);
            bundle.putInt(Cue.FIELD_WINDOW_COLOR, cue.windowColor);
            bundle.putInt(Cue.FIELD_BACKGROUND_COLOR, cue.backgroundColor);
            bundle.putFloat(Cue.FIELD_SHEAR, cue.shear);
            Bitmap bitmap = cue.bitmap;
            if (bitmap != null) {
               ByteArrayOutputStream stream = new ByteArrayOutputStream();
               // PNG is lossless, so the quality value 0 is ignored. checkState throws if
               // compression reports failure.
               Assertions.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream));
               bundle.putByteArray(Cue.FIELD_BITMAP_BYTES, stream.toByteArray());
            }

            return bundle;
         }
         case 18: {
            long timestamp = ((TimedValue) o).timestamp;
            // -9223372036854775807L is Long.MIN_VALUE + 1, and a timestamp holding it is reported
            // as 0.
            return timestamp == -9223372036854775807L ? 0L : timestamp;
         }
         case 20:
            return Format.a((Label) o);
         case 22:
            return Timeline.Window.fromBundle((Bundle) o);
         case 23:
            return Timeline.Period.fromBundle((Bundle) o);
         case 24: {
            Extractor extractor = (Extractor) o;
            return extractor.getClass().getSimpleName();
         }
         case 25: {
            u0_2 source = ((androidx.media3.exoplayer.source.C_2) o).j();
            // Type 27 has no case of its own in apply, so this transform runs the TrackGroup
            // default branch.
            return Futures.copyOf(FutureTransforms.transform(new FunctionDispatcher(27), source.b));
         }
         default:
            return ((TrackGroup) o).type;
      }
   }

   @Override
   public void accept(Object o) {
      ((d0_2) o).b.release();
   }

   /**
    * Every call returns a new one-element array holding a fresh extractor, and all of them share
    * the allocator from ExtractorDefaults.
    */
   @Override
   public Extractor[] createExtractors() {
      Allocator allocator = ExtractorDefaults.allocator;
      switch (this.type) {
         case 3:
            return new Extractor[]{new CodecExtractor()};
         case 4:
            return new Extractor[]{new TextExtractor()};
         case 7:
            return new Extractor[]{new TagExtractor()};
         case 12:
            return new Extractor[]{new PayloadExtractor(allocator, 32)};
         case 14:
            return new Extractor[]{new SegmentExtractor(allocator, 16)};
         case 15:
            return new Extractor[]{new ChunkExtractor()};
         case 28:
            return new Extractor[]{new RawExtractor()};
         default:
            return new Extractor[]{new DefaultExtractor()};
      }
   }

   /**
    * Does nothing for every type. ClearSelectionFragment passes FunctionDispatcher(0) to its
    * update calls.
    */
   @Override
   public void onFinished() {
   }

   @Override
   public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
      return DebugViewProvider.b(width, height);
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

   @Override
   public void onComplete(Task task) {
      if (task.isSuccessful()) {
         SuccessResult result = (SuccessResult) task.getResult();
         return;
      }
      Exception exception;
      synchronized (task.lock) {
         exception = (Exception) task.exception;
      }
      // The failure must be an ErrorResult, or the cast throws ClassCastException.
      int code = ((ErrorResult) exception).status.code;
   }
}
