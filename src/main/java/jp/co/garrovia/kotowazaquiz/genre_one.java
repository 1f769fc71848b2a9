/*
 * Lists quiz genres and starts the question screen for the genre the player taps. onCreate loads
 * two banner ads, reads the asset genre_one.json line by line into one string, parses it as a JSON
 * array and takes the era field of each object as a row label. Tapping a row sends that label to
 * start_one as the genre extra, while the other two buttons close this screen or open detail.
 */
package jp.co.garrovia.kotowazaquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class genre_one extends Activity {
    private ListView listView;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.genre_one);

        // DFPの設定
        PublisherAdView adView = (PublisherAdView)this.findViewById(R.id.publisherAdView);
        // Both ad requests list a test device, and that device gets test ads instead of live ones.
        adView.setAdSizes(AdSize.BANNER);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .addTestDevice("B0A9B926DF1CB8BBFCA38ADAC82391B8")
                .build();
        adView.loadAd(adRequest);

        AdView adView2 = (AdView)findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder().addTestDevice("B0A9B926DF1CB8BBFCA38ADAC82391B8").build();
        adView2.loadAd(adRequest2);

        setTitle("ジャンル選択");

        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            // The lines are joined with no separator, which JSON allows because line breaks
            // between its tokens are only whitespace.
            reader = new BufferedReader(new InputStreamReader(getAssets().open("genre_one.json")));
            String str;
            while((str = reader.readLine()) != null) {
                sb.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String json = sb.toString();
        List<String> era = new ArrayList<>();
        // A parse error is only logged; era keeps the labels added before the failing element,
        // possibly none, and the screen still opens.
        try {
            JSONArray array = new JSONArray(json);

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // getString throws JSONException when an object has no era key, which ends the
                // loop at that element.
                String et = object.getString("era");
                era.add(et);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listView = (ListView) findViewById(R.id.listview);
        listView.setScrollingCacheEnabled(false);

        // Each label fills the genrename TextView inside one row_one row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.row_one, R.id.genrename, era);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The row's label text is sent as the genre extra, not the row position.
                String text = (String) listView.getItemAtPosition(position);
                Intent intent = new Intent(genre_one.this, start_one.class);
                intent.putExtra("genre", text);
                startActivity(intent);
            }
        });


        Button goback = (Button) findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to the one below it.
                finish();
            }
        });
        Button info = (Button) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(genre_one.this, detail.class);
                startActivity(intent);
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
    }

}
