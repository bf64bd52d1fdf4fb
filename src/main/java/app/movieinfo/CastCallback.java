/*
 * Receives the result of a Retrofit cast request and passes a cast list to
 * MovieInfoFragment.showCast. A failed call, an unsuccessful response or a missing body each pass
 * an empty list, which makes showCast hide the cast row.
 */
package app.movieinfo;

import obnefen.iboxt.models.CastResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CastCallback implements Callback {
   public final MovieInfoFragment owner;

   public CastCallback(MovieInfoFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onFailure(Call call, Throwable error) {
      ArrayList list = new ArrayList();
      MovieInfoFragment.showCast(this.owner, list);
   }

   @Override
   public void onResponse(Call call, Response response) {
      // The body is checked before it is cast to CastResponse, and the list from getCast goes to
      // showCast unchanged.
      if(response.body() != null && response.isSuccessful()) {
         List cast = ((CastResponse)response.body()).getCast();
         MovieInfoFragment.showCast(this.owner, cast);
      } else {
         ArrayList list = new ArrayList();
         MovieInfoFragment.showCast(this.owner, list);
      }
   }
}
