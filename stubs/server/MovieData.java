package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Stands in for the movie-data service (The Movie Database API v3) under /movies/ (which stands for its
 * "3/movie/" base, so the "3/movie/" part may also be given): /movies/{id}/credits (the cast of a movie) and
 * /movies/person/{id}/movie_credits (the movies of a person), both joined from stubs/data/movies/movies.json.
 * An unknown id gets TMDB's 404 error body.
 */
final class MovieData implements HttpHandler {
    private final JsonArray movies;
    private final JsonArray people;

    MovieData(Path dir) {
        JsonObject data = StandInServer.read(dir.resolve("movies.json")).getAsJsonObject();
        movies = data.getAsJsonArray("movies");
        people = data.getAsJsonArray("people");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // After /movies/ comes a TMDB v3 path, with or without its "3/movie/" prefix: {id}/credits or
        // person/{id}/movie_credits.
        String[] parts = exchange.getRequestURI().getPath().replaceFirst("^/movies/(3/)?(movie/)?", "").split("/");
        JsonObject reply = null;
        if (parts.length == 2 && parts[1].equals("credits")) {
            reply = credits(parts[0]);
        } else if (parts.length == 3 && parts[0].equals("person") && parts[2].equals("movie_credits")) {
            reply = movieCredits(parts[1]);
        }
        if (reply == null) {
            reply = new JsonObject();
            reply.addProperty("success", false);
            reply.addProperty("status_code", 34);
            reply.addProperty("status_message", "The resource you requested could not be found.");
            StandInServer.json(exchange, 404, reply);
            return;
        }
        StandInServer.json(exchange, 200, reply);
    }

    private JsonObject credits(String movieId) {
        JsonObject movie = StandInServer.find(movies, "id", movieId);
        if (movie == null) {
            return null;
        }
        JsonArray cast = new JsonArray();
        for (JsonElement element : movie.getAsJsonArray("cast")) {
            JsonObject role = element.getAsJsonObject();
            JsonObject person = StandInServer.find(people, "id", role.get("id").getAsString());
            JsonObject entry = new JsonObject();
            entry.add("id", person.get("id"));
            // Every cast member gets the fixed department Acting, and the crew list stays empty,
            // unlike TMDB, which also lists a movie's crew.
            entry.addProperty("known_for_department", "Acting");
            entry.add("name", person.get("name"));
            entry.add("original_name", person.get("name"));
            entry.add("profile_path", person.get("profile_path"));
            entry.add("character", role.get("character"));
            // Credit ids are built from the movie id, a dash and the person id, not taken from
            // TMDB's own credit ids.
            entry.addProperty("credit_id", movieId + "-" + person.get("id").getAsString());
            entry.addProperty("order", cast.size());
            cast.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.add("id", movie.get("id"));
        reply.add("cast", cast);
        reply.add("crew", new JsonArray());
        return reply;
    }

    private JsonObject movieCredits(String personId) {
        if (StandInServer.find(people, "id", personId) == null) {
            return null;
        }
        JsonArray cast = new JsonArray();
        for (JsonElement element : movies) {
            JsonObject movie = element.getAsJsonObject();
            JsonObject role = StandInServer.find(movie.getAsJsonArray("cast"), "id", personId);
            if (role != null) {
                JsonObject entry = new JsonObject();
                for (String key : new String[] {"id", "title", "poster_path", "overview", "release_date"}) {
                    entry.add(key, movie.get(key));
                }
                entry.add("character", role.get("character"));
                entry.addProperty("credit_id", movie.get("id").getAsString() + "-" + personId);
                cast.add(entry);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("cast", cast);
        reply.add("crew", new JsonArray());
        reply.addProperty("id", Integer.parseInt(personId));
        return reply;
    }
}
