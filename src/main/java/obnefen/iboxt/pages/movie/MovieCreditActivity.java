package obnefen.iboxt.pages.movie;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiFactory;
import app.grid.ChannelGridAdapter;
import app.movieinfo.MovieInfoController;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import core.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import obnefen.iboxt.R;
import obnefen.iboxt.models.MovieCreditModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.CategoryPreferences;

/**
 * The films of one cast member (extras person_id and name), opened from the cast row of the movie
 * details. Focusing a film shows its overview; choosing one returns its title as "search_key", and
 * the details screen then searches the playlist for it.
 */
public class MovieCreditActivity extends AppCompatActivity implements Callback<ResponseBody> {
    /** Position of the film last focused in the grid; -1 before any. */
    public static int selectedIndex = -1;

    /**
     * The adapter holds this same list. Replies are added into it in place, because a new list
     * would not reach the adapter.
     */
    public final List<MovieCreditModel> credits = new ArrayList<>();
    public ChannelGridAdapter adapter;
    public TextView nameText;
    public TextView overviewText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_credit);
        nameText = findViewById(R.id.credit_name);
        overviewText = findViewById(R.id.credit_overview);
        nameText.setText(getIntent().getStringExtra("name"));
        RecyclerView grid = findViewById(R.id.credit_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 6));
        adapter = new ChannelGridAdapter(this, credits, new MovieInfoController(this));
        grid.setAdapter(adapter);
        // The field is static, so a value from an earlier opening is cleared here.
        selectedIndex = -1;
        // The movie-data service lists a person's films under person/{id}/movie_credits, beside
        // the movie paths the credits of a film are read from.
        int personId = getIntent().getIntExtra("person_id", 0);
        String key = CategoryPreferences.getInstance(this).getAppInfo().getTmdbKey();
        ApiFactory.create(ApiConstants.movieDataUrl)
                .fetchByHost("../person/" + personId + "/movie_credits?api_key=" + key)
                .enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                // Only the "cast" array of the reply is read.
                List<MovieCreditModel> cast = new Gson().fromJson(
                        JsonParser.parseString(response.body().string()).getAsJsonObject().get("cast"),
                        new TypeToken<List<MovieCreditModel>>() { }.getType());
                if (cast != null) {
                    credits.addAll(cast);
                }
            }
        } catch (Exception e) {
            // An unreadable reply leaves the grid empty.
        }
        // The grid is refreshed even when nothing was added.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }

    /** A film got focus: its overview is shown. */
    public void showCredit(MovieCreditModel credit) {
        // The index is -1 if the film is not in the list.
        selectedIndex = credits.indexOf(credit);
        overviewText.setText(credit.getOverview());
    }

    /** A film was chosen: its title goes back to the details screen as the search text. */
    public void openCredit(MovieCreditModel credit) {
        setResult(RESULT_OK, new Intent().putExtra("search_key", credit.getTitle()));
        finish();
    }
}
