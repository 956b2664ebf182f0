/* Starting data of the backend replacement, read from seed.json beside it (Store's part here; an area
 * may read its own part with load). */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

class Seed {

    List<Store.Company> companies = new ArrayList<Store.Company>();
    List<Store.Industry> industries = new ArrayList<Store.Industry>();
    List<Store.Position> positions = new ArrayList<Store.Position>();
    List<Store.Topic> topics = new ArrayList<Store.Topic>();
    List<Store.MoodCategory> moods = new ArrayList<Store.MoodCategory>();
    List<Store.Simulcast> simulcasts = new ArrayList<Store.Simulcast>();
    List<Store.Post> posts = new ArrayList<Store.Post>();

    static <T> T load(Gson gson, Class<T> part) {
        try {
            Reader reader = new InputStreamReader(Seed.class.getResourceAsStream("seed.json"), "UTF-8");
            try {
                return gson.fromJson(reader, part);
            } finally {
                reader.close();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("backend/seed.json", e);
        }
    }
}
