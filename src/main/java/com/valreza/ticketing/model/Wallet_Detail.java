package com.valreza.ticketing.model;

import java.util.ArrayList;

/** The wallet's transactions, in the order the server gave them. */
public class Wallet_Detail {
    private final ArrayList<Wallet_Item> walletItemArrayList = new ArrayList<>();

    public ArrayList<Wallet_Item> getWalletItemArrayList() {
        return walletItemArrayList;
    }
}
