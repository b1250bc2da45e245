package app.dialogs;

import android.widget.SeekBar;
import android.widget.TextView;

import com.apps.ips.classplanner2.IndividualClassView;
import com.apps.ips.classplanner2.R;

public class WeekSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final IndividualClassView view;
    public final TextView label;
    public final ClassDayHelper formatter;
    public final Integer firstDay;

    public WeekSeekBarListener(IndividualClassView view, TextView label, ClassDayHelper formatter, Integer firstDay) {
        this.view = view;
        this.label = label;
        this.formatter = formatter;
        this.firstDay = firstDay;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 means one week, so it takes the singular label. For example, firstDay 10 and
        // progress 2 (three weeks) give 7*3 + 10 = 31. firstDay must not be null, since it is
        // unboxed here.
        if (progress == 0) {
            label.setText((progress + 1) + " " + view.getString(R.string.LowerWeek) + ": " + formatter.formatDayOffset(7 * (progress + 1) + firstDay));
        } else {
            label.setText((progress + 1) + " " + view.getString(R.string.LowerWeeks) + ": " + formatter.formatDayOffset(7 * (progress + 1) + firstDay));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
