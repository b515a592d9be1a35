/*
 * A plain bean whose getters alone decide what gets written: each getter getX is stored under key
 * x, so getNo1 becomes "no1", and a property left unset is not stored. orderdetail reads these
 * same keys back by name, so renaming a getter changes the stored key and breaks that lookup.
 */
package com.school.bookbuddy;

import java.util.ArrayList;

/** One book order as personalentry fills it; the database stores the values of its getters. */
public class member {
    private String name, no, add, price, clas, board, time, no1;
    /**
     * Each entry pairs a title with a price, as in "Maths ^^ 120.5" in the tests.
     */
    private ArrayList<String> books;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public ArrayList<String> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<String> books) {
        this.books = books;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getClas() {
        return clas;
    }

    public void setClas(String clas) {
        this.clas = clas;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNo1() {
        return no1;
    }

    public void setNo1(String no1) {
        this.no1 = no1;
    }
}
