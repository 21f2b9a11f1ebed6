/*
 * Shows either customers or customer cards in one list and reports the tapped row through a
 * CustomerSelectionListener. The constructor fixes the mode: a non-empty card list switches
 * binding and counting to cards, and otherwise persons are used. Each row shows a full name plus
 * an email or card number. A tap passes name, person id, card number, card id and email, with
 * empty strings where the mode has no card.
 */
package com.ellavio.mpos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.entities.Person;
import com.ellavio.mpos.entities.PersonCard;
import com.ellavio.mpos.interfaces.CustomerSelectionListener;
import com.ellavio.mposapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of customers (a search's results; the context is told the pick) or of customers' cards
 * (a partial card code's results; the listener is told the pick, with the card).
 */
public class CustomerSelectionAdapter extends RecyclerView.Adapter<CustomerSelectionAdapter.CustomerViewHolder> {

    private final List<Person> persons = new ArrayList<>();
    private final List<PersonCard> cards = new ArrayList<>();
    private final CustomerSelectionListener listener;

    /**
     * The context must implement CustomerSelectionListener, or the cast throws a
     * ClassCastException. The persons are copied into the adapter's own list, so later changes to
     * the caller's list do not reach it.
     */
    public CustomerSelectionAdapter(Context activity, List personList) {
        this.persons.addAll(personList);
        this.listener = (CustomerSelectionListener) activity;
    }

    /**
     * An empty card list leaves the adapter in person mode with no persons, so it shows nothing.
     */
    public CustomerSelectionAdapter(ArrayList<PersonCard> cards, CustomerSelectionListener listener) {
        this.cards.addAll(cards);
        this.listener = listener;
    }

    static class CustomerViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView detail;

        CustomerViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.customer_name);
            detail = itemView.findViewById(R.id.customer_detail);
        }
    }

    /**
     * Treats a null name part as empty, and trim removes the joining space when one part is
     * missing, so a last name alone has no leading space. A null person gives an empty string.
     */
    private static String fullName(Person person) {
        if (person == null) {
            return "";
        }
        String first = person.getName().getFirst() != null ? person.getName().getFirst() : "";
        String last = person.getName().getLast() != null ? person.getName().getLast() : "";
        return (first + " " + last).trim();
    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {
        // This test must match getItemCount, since the position indexes whichever list is active.
        if (cards.isEmpty()) {
            final Person person = persons.get(position);
            holder.name.setText(fullName(person));
            holder.detail.setText(person.getEmail());
            holder.itemView.setOnClickListener(v -> listener.onCustomerSelected(fullName(person), person.getId(), "", "", person.getEmail()));
        } else {
            final PersonCard card = cards.get(position);
            final Person person = card.getPerson();
            holder.name.setText(fullName(person));
            holder.detail.setText(card.getCard().getCardNumber());
            // The person id comes from the card itself, so it is passed even when the card has no
            // person; in that case the email falls back to empty.
            holder.itemView.setOnClickListener(v -> listener.onCustomerSelected(fullName(person), card.getPersonId(),
                    card.getCard().getCardNumber(), card.getCard().getId(), person != null ? person.getEmail() : ""));
        }
    }

    @Override
    public int getItemCount() {
        return cards.isEmpty() ? persons.size() : cards.size();
    }
}
