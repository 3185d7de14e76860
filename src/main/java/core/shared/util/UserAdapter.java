/*
 * Binds a list of User entries to leader_item rows in a RecyclerView. onCreateViewHolder inflates
 * a row, and its holder looks up the three text views once. onBindViewHolder then copies the entry
 * at each position into those views. The list is held by reference, so the item count follows its
 * current size.
 */
package core.shared.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirelin.sohozcash.R;

import java.util.List;

// The leader board's rows: rank, name and points of each user.
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {

    private final List<User> users;
    private final Context context;

    public UserAdapter(List<User> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing the parent
        // still applies the row's layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.leader_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        User user = users.get(position);
        holder.rankText.setText(user.getRank());
        holder.nameText.setText(user.getName());
        holder.pointText.setText(user.getPoin());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView rankText, nameText, pointText;

        public ViewHolder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.rankid);
            nameText = itemView.findViewById(R.id.usernameid);
            pointText = itemView.findViewById(R.id.userpointid);
        }
    }
}
