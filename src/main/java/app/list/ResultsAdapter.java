/*
 * Feeds a list view with one flat list that mixes header rows and result rows. loadResults splits
 * the given items into app problems and system problems, puts a HeaderItem before each non-empty
 * group, and records where each header sits. getView inflates a header or item layout based on
 * those positions, and bindView fills it, treating rows at or after the system header as system
 * problems and the remaining rows as app problems. Clicks on a row's container or logo go to the
 * ResultListener set through setListener, when there is one.
 */
package app.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meldalio.OsDefenderBooster.R;

import items.IgnoredItem;
import results.ResultListener;

import scan.AppProblem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.resources.ProblemUtils;
import app.resources.SystemProblem;

public class ResultsAdapter extends ArrayAdapter<Object> {

    /**
     * View type ids returned by getItemViewType; they must stay below the 3 reported by
     * getViewTypeCount.
     */
    final int TYPE_HEADER = 0;
    final int TYPE_APP = 1;
    final int TYPE_SYSTEM = 2;

    /**
     * Index of each header in the adapter's list, or -1 when that section is empty; loadResults
     * sets both.
     */
    int applicationsHeaderPosition = -1;
    int systemHeaderPosition = -1;

    Context context;

    private ResultListener listener = null;

    public ResultsAdapter(Context context, List<IgnoredItem> results) {
        // A modifiable empty list is passed because loadResults fills it through clear and add.
        super(context, R.layout.results_list_item, new ArrayList<Object>());
        this.context = context;
        this.loadResults(results);
    }

    private void notifyListener(AppProblem result, View view) {
        if (listener != null) {
            listener.onResultClick(result);
        }
    }

    /**
     * Each item is wrapped in a ResultEntry; the header positions are left unchanged, so entries
     * added here go after the last section.
     */
    public void addResults(Collection<IgnoredItem> results) {
        for (IgnoredItem result : results) {
            this.add(new ResultEntry(result));
        }
    }

    public View inflateRow(int position, ViewGroup parent) {

        int resId = R.layout.results_list_item;

        if (position == this.applicationsHeaderPosition || position == this.systemHeaderPosition) {
            resId = R.layout.results_list_header;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(resId, parent, false);
    }

    public void bindView(int position, View view) {

        Typeface type = Typeface.createFromAsset(context.getAssets(), "as.ttf");

        // Example: 2 app problems and 1 system problem give 0 header, 1-2 app, 3 header, 4 system;
        // position 4 is at least 3, so it takes the system branch.
        if (position == applicationsHeaderPosition || position == systemHeaderPosition) {

            HeaderItem item = (HeaderItem) this.getItem(position);

            TextView title = view.findViewById(R.id.Titlelabel);
            title.setText(item.getText());
            title.setTypeface(type);

        } else if (systemHeaderPosition != -1 && position >= systemHeaderPosition) {
            // getRiskResult throws ClassCastException if the entry is not a SystemProblem, so this
            // branch relies on the split made in loadResults.
            final SystemProblem risk = ((ResultEntry) this.getItem(position)).getRiskResult();

            final TextView title = view.findViewById(R.id.Titlelabel);
            final TextView qualityApp = view.findViewById(R.id.qualityApp);
            final ImageView logo = view.findViewById(R.id.logo);

            if (risk.isHighRisk()) {
                qualityApp.setTextColor(ContextCompat.getColor(this.getContext(), R.color.titlebg));
                qualityApp.setText(R.string.high_risk);
            } else {
                qualityApp.setTextColor(ContextCompat.getColor(this.getContext(), R.color.MediumRiskColor));
                qualityApp.setText(R.string.medium_risk);
            }

            LinearLayout itemParent = view.findViewById(R.id.itemParent);
            // Listeners are set again on every bind, so a recycled view reports the problem of the
            // row it now shows.
            itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        listener.onResultClick(risk);
                    }
                }
            });
            logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        listener.onResultClick(risk);
                    }
                }
            });

            title.setText(risk.getTitle(this.getContext()));
            logo.setImageDrawable(risk.getIcon(this.getContext()));

        } else {

            // Reached for rows before the system header, or for every non-header row when there is
            // no system section.
            final AppProblem result = ((ResultEntry) this.getItem(position)).getCleanResult();

            final TextView title = view.findViewById(R.id.Titlelabel);
            final TextView qualityApp = view.findViewById(R.id.qualityApp);
            final ImageView logo = view.findViewById(R.id.logo);

            title.setTypeface(type);
            qualityApp.setTypeface(type);

            if (result.isHighRisk()) {
                qualityApp.setTextColor(ContextCompat.getColor(this.getContext(), R.color.HighRiskColor));
                qualityApp.setText(R.string.high_risk);
            } else {
                qualityApp.setTextColor(ContextCompat.getColor(this.getContext(), R.color.MediumRiskColor));
                qualityApp.setText(R.string.medium_risk);
            }

            LinearLayout itemParent = view.findViewById(R.id.itemParent);
            itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        listener.onResultClick(result);
                    }
                }
            });

            // notifyListener does the same null check as the container handler above.
            logo.setOnClickListener(v -> notifyListener(result, v));

            // The label and icon are looked up by package name, not stored in the problem.
            title.setText(ProblemUtils.getAppLabel(this.getContext(), result.getPackageName()));
            logo.setImageDrawable(ProblemUtils.getAppIcon(result.getPackageName(), this.getContext()));
        }
    }

    /**
     * Example: 5 rows with both headers present gives 3 results.
     */
    public int getResultCount() {

        int size = super.getCount();

        if (this.applicationsHeaderPosition != -1) size -= 1;
        if (this.systemHeaderPosition != -1) size -= 1;

        return size;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: with the system header at 3, position 2 is TYPE_APP and position 4 is
        // TYPE_SYSTEM.
        if (position == applicationsHeaderPosition || position == systemHeaderPosition)
            return TYPE_HEADER;
        else if (position < systemHeaderPosition)
            return TYPE_APP;
        else
            return TYPE_SYSTEM;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // ListView only passes back a recycled view of the same view type, so a header view is not
        // rebound as a result row.
        if (view == null) {
            view = inflateRow(position, parent);
        }

        bindView(position, view);

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }


    public void loadResults(List<IgnoredItem> results) {

        // Clearing first makes a reload replace the rows instead of adding to them; both header
        // positions are then worked out from the rebuilt list.
        this.clear();

        Collection<IgnoredItem> appResults = new ArrayList<>();
        // appResults is passed as the output collection, and its size decides whether the
        // applications section exists.
        com.meldalio.OsDefenderBooster.ProblemFilters.collectAppProblems(results, appResults);

        if (appResults.size() > 0) {

            this.applicationsHeaderPosition = 0;
            this.add(new HeaderItem(context.getString(R.string.applications_header_text)));
            this.addResults(appResults);

        } else {
            this.applicationsHeaderPosition = -1;
        }

        Collection<IgnoredItem> systemResults = new ArrayList<>();
        com.meldalio.OsDefenderBooster.ProblemFilters.collectSystemProblems(results, systemResults);

        if (systemResults.size() > 0) {
            // getCount is now the app header plus its rows, or 0 with no app section. Example: 2
            // app problems give 3, so the system header goes at 3.
            this.systemHeaderPosition = getCount();
            this.add(new HeaderItem(this.context
                    .getString(R.string.system_header_text)));
            this.addResults(systemResults);
        } else {
            this.systemHeaderPosition = -1;
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
