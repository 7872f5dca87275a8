-- content.sqlite: the event's artwork and app settings.
CREATE TABLE appSettings (android INTEGER);
CREATE TABLE backgroundImages (imageName TEXT, imageOrder INTEGER);
CREATE TABLE images (imageName TEXT);
CREATE TABLE members (login TEXT, firstName TEXT, lastName TEXT, email TEXT, userID INTEGER, registrationStatus INTEGER, roleID INTEGER, userAPIKey TEXT);
CREATE TABLE infoImages (pageID INTEGER, imageOrder INTEGER, imageName TEXT);
CREATE TABLE exhibitionImages (pageID INTEGER, imageName TEXT);
CREATE TABLE voting (pageID INTEGER, votingURL TEXT);
CREATE TABLE specialOffers (offerTitle TEXT, offerText TEXT, offerOrder INTEGER);

INSERT INTO appSettings VALUES (1);
INSERT INTO backgroundImages VALUES ('slide1.png', 1), ('slide2.png', 2), ('slide3.png', 3);
INSERT INTO images VALUES ('slide1.png'), ('slide2.png'), ('slide3.png'), ('floorplan.png'), ('sponsor.png'), ('exhibitor1.png'), ('exhibitor2.png'), ('saturday_agenda.png'), ('saturday_fringe.png'), ('sunday_agenda.png'), ('sunday_fringe.png'), ('monday_agenda.png'), ('monday_fringe.png'), ('ada.png'), ('charles.png'), ('jo.png'), ('sam.png'), ('una.png'), ('exhibition.html'), ('handbook.pdf');
INSERT INTO members VALUES ('jo@example.org', 'Jo', 'Bloggs', 'jo@example.org', 10, 1, 5, 'tok10');
INSERT INTO infoImages VALUES (-3, 1, 'sponsor.png');
INSERT INTO exhibitionImages VALUES (60, 'exhibitor1.png'), (60, 'exhibitor2.png');
INSERT INTO voting VALUES (101, 'http://127.0.0.1:8765/voting/101');
INSERT INTO specialOffers VALUES ('Early booking', 'Ten per cent off CC 2017 until June.', 1), ('Workshop pack', 'The handbook and slides for every delegate.', 2);
