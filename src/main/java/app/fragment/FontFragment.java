/*
 * Shows a list of fonts and applies a tapped one through MainActivity.applyFont. The argument type
 * picks the source: 0 lists font files bundled in the app's Fonts assets folder, each row named
 * from the font file itself, and 1 lists fonts from SystemFontLoader, loaded by file path. Both
 * share one inflated layout whose root is used as the RecyclerView, and both build each row as a
 * large TextView drawn in its own typeface.
 */
package app.fragment;

import adapters.FontAdapter;
import adapters.SystemFontAdapter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import args.ArgumentUtils;

import com.cyrira.lovescrapbook.MainActivity;
import com.cyrira.lovescrapbook.R;

import fonts.FontNameReader;
import fonts.SystemFontLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listeners.FontItemBinder;
import listeners.TextItemBinder;

import utils.FontLoader;

public class FontFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The cast to RecyclerView in onViewCreated needs this layout's root to be a RecyclerView.
        return inflater.inflate(R.layout.select_font_dialog_item, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int type = ArgumentUtils.getType(getArguments());
        // The context must be a MainActivity, because rows call applyFont and read their text
        // color through it.
        final MainActivity mainActivity = (MainActivity) getContext();
        if (type == 0) {
            // The names returned here are used as asset paths when each row is bound.
            ArrayList<String> fonts = FontLoader.loadFontNames(getActivity(), "Fonts");
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setAdapter(new FontAdapter(fonts, new TextItemBinder() {
                @Override
                public void bindView(View v, final String fontPath) {
                    TextView textView = (TextView) v;
                    // The typeface is created once for the row preview and again on each tap, so
                    // applyFont receives a newly created Typeface.
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
                    try {
                        // The display name comes from FontNameReader reading the asset's bytes,
                        // and an IOException falls back to the label Font.
                        textView.setText(FontNameReader.read(getContext().getAssets().open(fontPath)).getName());
                    } catch (IOException e) {
                        e.printStackTrace();
                        textView.setText("Font");
                    }
                    textView.setTypeface(typeface);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mainActivity.applyFont(Typeface.createFromAsset(mainActivity.getAssets(), fontPath));
                        }
                    });
                }

                @Override
                public View createView() {
                    TextView textView = new TextView(getContext());
                    // setTextSize without a unit uses scaled pixels, so each row is 30sp.
                    textView.setTextSize(30);
                    textView.setTextColor(ContextCompat.getColor(mainActivity, R.color.button_text_color));
                    return textView;
                }
            }));
        } else if (type == 1) {
            try {
                // Any exception thrown while loading the fonts or setting up the list is caught
                // below, which leaves the RecyclerView without an adapter.
                final List<SystemFontLoader.SystemFont> systemFonts = SystemFontLoader.loadSystemFonts();
                RecyclerView recyclerView = (RecyclerView) view;
                recyclerView.setAdapter(new SystemFontAdapter(systemFonts, new FontItemBinder() {

                    @Override
                    public View createView() {
                        TextView textView = new TextView(getContext());
                        textView.setTextSize(30);
                        textView.setTextColor(ContextCompat.getColor(mainActivity, R.color.button_text_color));
                        return textView;
                    }

                    @Override
                    public void bindView(View view, final SystemFontLoader.SystemFont font) {
                        TextView textView = (TextView) view;
                        Typeface typeface = null;
                        try {
                            // A file that fails to load leaves typeface null, or gives the default
                            // typeface on newer systems. The row still shows the name in the default
                            // font, and a tap shows an error toast instead of applying the font.
                            typeface = Typeface.createFromFile(font.path);
                        } catch (Exception e) {

                        }
                        textView.setText(font.name);

                        if (typeface != null && typeface != Typeface.DEFAULT) {
                            textView.setTypeface(typeface);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The file is loaded again when the row is tapped, rather than
                                    // reusing the preview typeface.
                                    mainActivity.applyFont(Typeface.createFromFile(font.path));
                                }
                            });
                        } else {
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toast.makeText(getContext(), getString(R.string.select_font_error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
