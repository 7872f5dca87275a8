-- MHL_Content.sqlite: the user's own records, empty until the app writes them.
CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, message TEXT, chatAddress TEXT, sender TEXT);
CREATE TABLE offlineMessages (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, message TEXT, chatAddress TEXT, sender TEXT);
CREATE TABLE onlineOffline (id INTEGER PRIMARY KEY AUTOINCREMENT, docID INTEGER, docName TEXT);
CREATE TABLE rewards (id INTEGER PRIMARY KEY AUTOINCREMENT, pageID INTEGER);
CREATE TABLE personalAgenda (id INTEGER PRIMARY KEY AUTOINCREMENT, pageID INTEGER, timeFinish TEXT, timeStart TEXT, date TEXT, type TEXT, title TEXT, subtitle TEXT);
CREATE TABLE briefcase (id INTEGER PRIMARY KEY AUTOINCREMENT, abstractID INTEGER);
CREATE TABLE notes (noteID INTEGER PRIMARY KEY AUTOINCREMENT, pageID INTEGER, noteText TEXT);
