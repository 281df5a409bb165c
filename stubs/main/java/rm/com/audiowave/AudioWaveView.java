// Stand-in for the AudioWave view: a plain, empty view that layouts can inflate.
package rm.com.audiowave;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AudioWaveView extends View {

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
