-- database.sqlite: the event's data, each table with the columns the app's queries read.
CREATE TABLE events (eventID INTEGER PRIMARY KEY, eventName TEXT, eventDescription TEXT, eventTwitter TEXT, eventTwitterMessage TEXT, eventFacebook TEXT, eventLinkedIn TEXT, eventYouTube TEXT, eventFlickr TEXT, FeedbackFormURL TEXT, welcomeMessage TEXT, eventWebsite TEXT, ActivationMessage TEXT);
CREATE TABLE users (id INTEGER PRIMARY KEY, firstName TEXT, lastName TEXT, email TEXT, userAPIKey TEXT, pictureURL TEXT, jobTitle TEXT, company TEXT, companyDescription TEXT, aboutMe TEXT, phoneNumber TEXT, workPhoneNumber TEXT, website TEXT, twitter TEXT, facebook TEXT, linkedIn TEXT, tweetHandle TEXT, ChatDisplay INTEGER DEFAULT 0, registrationStatus INTEGER DEFAULT 0, locationX REAL, locationY REAL);
CREATE TABLE role_user (user_id INTEGER, role_id INTEGER);
CREATE TABLE usersToEvents (userID INTEGER, eventID INTEGER);
CREATE TABLE pages (pageID INTEGER PRIMARY KEY, pageTitle TEXT, pageSubTitle TEXT, pageContent TEXT, sessionTimeStart TEXT, sessionTimeFinish TEXT, enableNotes INTEGER DEFAULT 0, enableFeedback INTEGER DEFAULT 0, feedbackFormURL TEXT, enableVoting INTEGER DEFAULT 0, enableQuestion INTEGER DEFAULT 0, addWebsite INTEGER DEFAULT 0, addWebsiteURL TEXT, closedSession INTEGER DEFAULT 0);
CREATE TABLE menuItems (menuItemID INTEGER PRIMARY KEY, menuID INTEGER, parentID INTEGER, pageID INTEGER, userID INTEGER DEFAULT 0, abstractID INTEGER DEFAULT 0, itemTitle TEXT, itemSubTitle TEXT, menuItemType TEXT, itemExternalLink TEXT, itemBG TEXT, itemOrder INTEGER, showOnApp INTEGER DEFAULT 1, showUserName INTEGER DEFAULT 0);
CREATE TABLE speakersToPages (userID INTEGER, pageID INTEGER);
CREATE TABLE attendiesToPages (userID INTEGER, pageID INTEGER);
CREATE TABLE abstractsToPages (abstractID INTEGER, pageID INTEGER);
CREATE TABLE abstracts (abstractID INTEGER PRIMARY KEY, abstractTitle TEXT, abstractAuthor TEXT, abstractType TEXT, abstractSearchTwo TEXT, externalURL TEXT, allowingSharing INTEGER DEFAULT 1);

INSERT INTO events VALUES (1, 'CC 2016', 'Two days of workshops, hubs and talks for practice leaders.', 'http://127.0.0.1:8765/twitter', 'At #CC2016', 'http://127.0.0.1:8765/facebook', 'http://127.0.0.1:8765/linkedin', 'http://127.0.0.1:8765/youtube', 'http://127.0.0.1:8765/flickr', 'http://127.0.0.1:8765/forms/event', 'Welcome to CC 2016', 'http://127.0.0.1:8765/event', 'Enter the e-mail address you registered with and the passcode from your joining instructions.');

INSERT INTO users VALUES (3, 'Ada', 'Lovelace', 'ada@example.org', 'tok3', '/img/profiles/ada.png', 'Keynote speaker', 'Analytical Engines Ltd', 'Engines that compute.', 'Ada writes on collaboration between practices.', '0100 000 003', '0100 000 013', 'http://127.0.0.1:8765/ada', 'http://127.0.0.1:8765/ada/twitter', 'http://127.0.0.1:8765/ada/facebook', 'http://127.0.0.1:8765/ada/linkedin', '@ada', 0, 1, 0, 0);
INSERT INTO users VALUES (4, 'Charles', 'Babbage', 'charles@example.org', 'tok4', '/img/profiles/charles.png', 'Panel chair', 'Difference Works', 'Mechanical calculation.', 'Charles chairs the business models panel.', '0100 000 004', '', 'http://127.0.0.1:8765/charles', '', '', '', '', 0, 1, 0, 0);
INSERT INTO users VALUES (10, 'Jo', 'Bloggs', 'jo@example.org', 'tok10', '/img/profiles/jo.png', 'Practice Manager', 'Bloggs Partners', 'A practice of ten.', 'Delegate.', '0100 000 010', '', '', '', '', '', '', 1, 1, 120.5, 80.25);
INSERT INTO users VALUES (11, 'Sam', 'Smith', 'sam@example.org', 'tok11', '/img/profiles/sam.png', 'Partner', 'Smith Office', 'A city office.', 'Delegate.', '0100 000 011', '', '', '', '', '', '', 1, 1, 40, 60);
INSERT INTO users VALUES (12, 'Una', 'Unregistered', 'una@example.org', 'tok12', '/img/profiles/una.png', 'Practice Manager', 'Una Associates', '', 'Delegate.', '', '', '', '', '', '', '', 1, 0, 0, 0);
INSERT INTO role_user VALUES (3, 4), (4, 4), (10, 5), (11, 5), (12, 5);
INSERT INTO usersToEvents VALUES (3, 1), (4, 1), (10, 1), (11, 1), (12, 1);

INSERT INTO pages VALUES (101, 'Opening keynote', 'Main hall', '<p>How practices work together.</p>', '2016-05-12 09:30:00', '2016-05-12 10:30:00', 1, 1, 'http://127.0.0.1:8765/forms/feedback?pageID=', 1, 1, 1, 'http://127.0.0.1:8765/sessions/101', 0);
INSERT INTO pages VALUES (103, 'Changing business models', 'Room 2', '<p>Workshop on new ways to charge.</p>', '2016-05-12 11:00:00', '2016-05-12 12:00:00', 1, 0, '', 0, 0, 0, '', 0);
INSERT INTO pages VALUES (104, 'Closing panel', 'Main hall', '<p>What we learnt.</p>', '2016-05-13 09:00:00', '2016-05-13 10:00:00', 0, 1, 'http://127.0.0.1:8765/forms/feedback?pageID=', 0, 1, 0, '', 0);
INSERT INTO pages VALUES (105, 'Coffee break', '', NULL, '2016-05-12 10:30:00', '2016-05-12 11:00:00', 0, 0, '', 0, 0, 0, '', 0);
INSERT INTO pages VALUES (102, 'About CC 2016', '', '<p>The event in brief.</p>', '2016-05-12 08:00:00', '2016-05-13 17:00:00', 0, 0, '', 0, 0, 0, '', 0);
INSERT INTO pages VALUES (1, 'Day one slides', '', '<p>The slides of day one.</p>', '2016-05-12 17:00:00', '2016-05-12 17:30:00', 0, 0, '', 0, 0, 0, '', 0);
INSERT INTO pages VALUES (77, 'Submit a Question to the GBU Panel', '', '<p>Ask the panel.</p>', '2016-05-12 14:00:00', '2016-05-12 15:00:00', 0, 0, '', 0, 1, 0, '', 0);
INSERT INTO pages VALUES (78, 'Submit a Topic for Q&A', '', '<p>Suggest a topic.</p>', '2016-05-13 14:00:00', '2016-05-13 15:00:00', 0, 0, '', 0, 1, 0, '', 0);
INSERT INTO pages VALUES (100, 'Live questions', '', '<p>Questions to the stage.</p>', '2016-05-12 09:00:00', '2016-05-12 17:00:00', 0, 0, '', 0, 1, 0, '', 0);
INSERT INTO pages VALUES (60, 'Hub: Marketing', '', '<p>The marketing hub. Vote on each idea.</p>', '2016-05-12 13:00:00', '2016-05-12 14:00:00', 0, 0, '', 1, 0, 0, '', 0);
INSERT INTO pages VALUES (61, 'Hub: Finance', '', '<p>The finance hub.</p>', '2016-05-12 13:00:00', '2016-05-12 14:00:00', 0, 0, '', 0, 0, 0, '', 0);
INSERT INTO pages VALUES (74, 'Hub: People', '', '<p>The people hub.</p>', '2016-05-12 13:00:00', '2016-05-12 14:00:00', 0, 0, '', 0, 0, 0, '', 0);
INSERT INTO pages VALUES (75, 'Hub: Technology', '', '<p>The technology hub.</p>', '2016-05-12 13:00:00', '2016-05-12 14:00:00', 0, 0, '', 0, 0, 0, '', 0);
INSERT INTO pages VALUES (76, 'Hub: Growth', '', '<p>The growth hub.</p>', '2016-05-12 13:00:00', '2016-05-12 14:00:00', 0, 0, '', 0, 0, 0, '', 0);
INSERT INTO pages VALUES (111, 'Idea: referral schemes', '', '<p>Clients who bring clients.</p>', '2016-05-12 13:00:00', '2016-05-12 13:30:00', 0, 0, '', 1, 0, 0, '', 0);
INSERT INTO pages VALUES (112, 'Idea: open evenings', '', '<p>Meet the practice.</p>', '2016-05-12 13:30:00', '2016-05-12 14:00:00', 0, 0, '', 1, 0, 0, '', 0);
INSERT INTO speakersToPages VALUES (3, 101), (4, 103), (4, 104);
INSERT INTO attendiesToPages VALUES (10, 101), (10, 104), (11, 103);
-- a speaker page lists the abstracts linked to the speaker's user id (user 3)
INSERT INTO abstractsToPages VALUES (1, 101), (2, 103), (500, 3);

INSERT INTO abstracts VALUES (1, 'Collaboration in practice', 'A. Lovelace', 'daily', 'teams', 'http://127.0.0.1:8765/docs/abstract1.pdf', 1);
INSERT INTO abstracts VALUES (2, 'Business models that last', 'C. Babbage', 'extra', 'strategy', 'http://127.0.0.1:8765/docs/abstract2.pdf', 1);
INSERT INTO abstracts VALUES (3, 'Daily digest: day one', 'CC 2016', 'daily', 'news', 'http://127.0.0.1:8765/docs/digest1.pdf', 1);
INSERT INTO abstracts VALUES (500, 'Engines and teams', 'A. Lovelace', 'poster', 'engines', 'http://127.0.0.1:8765/docs/abstract1.pdf', 1);

-- menus the home screen opens: 85, 79, 89, 92 (the five hubs), 4 (speakers, by role) and 86 (people)
INSERT INTO menuItems VALUES (1, 1, 85, 101, 0, 0, 'Opening keynote', 'Main hall', 'page', '', '', 1, 1, 0);
INSERT INTO menuItems VALUES (2, 1, 85, 0, 0, 0, 'Event website', '', 'external', 'http://127.0.0.1:8765/event', '', 2, 1, 0);
INSERT INTO menuItems VALUES (3, 1, 85, 0, 0, 1, 'Workshop paper', '', 'abstract', '', '', 3, 1, 0);
INSERT INTO menuItems VALUES (4, 1, 85, 0, 0, 0, 'Live question submission', '', 'page', '', '', 4, 1, 0);
INSERT INTO menuItems VALUES (5, 1, 85, 0, 0, 0, 'Speaker biographies', '', 'page', '', '', 5, 1, 0);
INSERT INTO menuItems VALUES (200, 1, 85, 0, 0, 0, 'Workshop sessions', 'Both days', 'parent', '', '', 6, 1, 0);
INSERT INTO menuItems VALUES (106, 1, 85, 0, 0, 0, 'Workshop handbook', 'http://127.0.0.1:8765/docs/handbook.pdf', 'document', '', '', 7, 1, 0);
INSERT INTO menuItems VALUES (6, 1, 85, 0, 3, 0, 'Ada Lovelace', 'Keynote speaker', 'speaker', '', '', 8, 1, 0);
INSERT INTO menuItems VALUES (20, 1, 5, 0, 3, 0, 'Ada Lovelace', 'Keynote speaker', 'speaker', '', '', 1, 1, 0);
INSERT INTO menuItems VALUES (21, 1, 5, 0, 4, 0, 'Charles Babbage', 'Panel chair', 'speaker', '', '', 2, 1, 0);
INSERT INTO menuItems VALUES (210, 1, 200, 0, 0, 0, 'Day one', 'Thursday', 'parent', '', '', 1, 1, 0);
INSERT INTO menuItems VALUES (211, 1, 200, 104, 0, 0, 'Closing panel', 'Main hall', 'page', '', '', 2, 1, 0);
INSERT INTO menuItems VALUES (500, 1, 200, 0, 0, 0, 'Day two programme', '', 'external', 'http://127.0.0.1:8765/sessions/day-two', '', 3, 1, 0);
INSERT INTO menuItems VALUES (220, 1, 210, 103, 0, 0, 'Changing business models', 'off', 'page', '', '', 1, 1, 0);
INSERT INTO menuItems VALUES (221, 1, 210, 105, 0, 0, 'Coffee break', 'off', 'page', '', '', 2, 1, 0);
INSERT INTO menuItems VALUES (222, 1, 210, 1, 0, 0, 'Day one slides', 'http://127.0.0.1:8765/docs/slides1.pdf', 'document', '', '', 3, 1, 0);
INSERT INTO menuItems VALUES (223, 1, 210, 0, 0, 0, 'Afternoon', 'off', 'parent', '', '', 4, 1, 0);
INSERT INTO menuItems VALUES (230, 1, 223, 104, 0, 0, 'Closing panel', 'off', 'page', '', '', 1, 1, 0);
INSERT INTO menuItems VALUES (30, 1, 79, 103, 0, 0, 'Changing business models', 'Room 2', 'page', '', '', 1, 1, 0);
INSERT INTO menuItems VALUES (31, 1, 79, 104, 0, 0, 'Closing panel', 'Main hall', 'page', '', '', 2, 1, 0);
INSERT INTO menuItems VALUES (40, 1, 89, 104, 0, 0, 'Closing panel', 'Main hall', 'page', '', '', 1, 1, 0);
INSERT INTO menuItems VALUES (41, 1, 89, 0, 0, 2, 'Client paper', '', 'abstract', '', '', 2, 1, 0);
INSERT INTO menuItems VALUES (50, 1, 92, 60, 0, 0, 'Marketing', '', 'page', '', '', 1, 1, 0);
INSERT INTO menuItems VALUES (51, 1, 92, 61, 0, 0, 'Finance', '', 'page', '', '', 2, 1, 0);
INSERT INTO menuItems VALUES (52, 1, 92, 74, 0, 0, 'People', '', 'page', '', '', 3, 1, 0);
INSERT INTO menuItems VALUES (53, 1, 92, 75, 0, 0, 'Technology', '', 'page', '', '', 4, 1, 0);
INSERT INTO menuItems VALUES (54, 1, 92, 76, 0, 0, 'Growth', '', 'page', '', '', 5, 1, 0);
INSERT INTO menuItems VALUES (55, 1, 50, 111, 0, 0, 'Referral schemes', '', 'page', '', '', 1, 1, 0);
INSERT INTO menuItems VALUES (56, 1, 50, 112, 0, 0, 'Open evenings', '', 'page', '', '', 2, 1, 0);
INSERT INTO menuItems VALUES (57, 1, 51, 103, 0, 0, 'Changing business models', '', 'page', '', '', 1, 1, 0);
INSERT INTO menuItems VALUES (60, 1, 86, 0, 10, 0, 'Jo Bloggs', '', 'person', '', '', 1, 1, 0);
INSERT INTO menuItems VALUES (61, 1, 86, 0, 11, 0, 'Sam Smith', '', 'person', '', '', 2, 1, 0);

