-- Part of the XMPP stand-in (stubs/prosody): answers the app's own queries (the IQs of its smack/
-- package) from prosody's accounts and vCards and the data file named by galrifen_data:
--   simple.user.search         a user's profile, from the account's vCard (empty USERNAME: no such account)
--   galrifen.jwzs.user.type.query   the user type
--   galrifen.jwzs.bind.class   get: the classes with ask="bind" for those this teacher bound; set: bind them
--   query.pull.msg.group       the groups this user can push to (its bound classes)
--   galrifen.jwzs.bind.student before login: bind the student with this identity number and name
--                              to the parent account (the account becomes a patriarch)
-- It also refuses a password change (jabber:iq:register with <rawpassword>) whose old password is
-- wrong, and at start creates the accounts of galrifen_accounts with their profile as vCard and
-- the friendships of the data file.
local st = require "util.stanza";
local usermanager = require "core.usermanager";
local rostermanager = require "core.rostermanager";
local nodeprep = require "util.encodings".stringprep.nodeprep;

local host = module.host;
local vcards = module:open_store("vcard");
local bound_classes = module:open_store("galrifen_classes");
local bound_children = module:open_store("galrifen_children");
local user_types = module:open_store("galrifen_usertypes");

local read_rows = module:require "galrifen_rows";

local data = { usertype = {}, class = {}, student = {}, friend = {} };
for _, row in ipairs(read_rows(module:get_option_string("galrifen_data"))) do
	if row[1] == "usertype" then
		data.usertype[row[2]] = row[3];
	elseif row[1] == "class" then
		data.class[#data.class + 1] = row[2];
	elseif row[1] == "student" then
		data.student[row[2]] = { gname = row[3], username = row[4] };
	elseif row[1] == "friend" then
		data.friend[#data.friend + 1] = row;
	end
end

local function user_type(username)
	return user_types:get(username) and user_types:get(username).type or data.usertype[username] or "normal";
end

-- The accounts of the campus data, each with its profile as vCard (the app's field names).
module:hook_global("server-started", function ()
	for _, row in ipairs(read_rows(module:get_option_string("galrifen_accounts"))) do
		if row[1] == "user" and not usermanager.user_exists(row[2], host) then
			usermanager.create_user(row[2], row[3], host);
			local vcard = st.stanza("vCard", { xmlns = "vcard-temp" })
				:text_tag("NICKNAME", row[4]):text_tag("FN", row[5]):text_tag("SEX", row[6])
				:text_tag("BIRTHDAY", row[7]):text_tag("HOBBY", row[8]):text_tag("INTRODUCE", row[9])
				:text_tag("SIGNATRUE", row[10])
				:text_tag("USERFACE", "http://uploads.example:9001/ZhuShou/files/" .. row[11] .. ".png");
			vcards:set(row[2], st.preserialize(vcard));
		end
	end
	-- Friends see each other: both rosters hold the other, subscription both, in the given group.
	for _, row in ipairs(data.friend) do
		for _, pair in ipairs({ { row[2], row[3] }, { row[3], row[2] } }) do
			local roster = rostermanager.load_roster(pair[1], host);
			roster[pair[2] .. "@" .. host] = { subscription = "both", groups = { [row[4]] = true } };
			rostermanager.save_roster(pair[1], host, roster);
		end
	end
end);

local function bound_class_names(username)
	local bound = bound_classes:get(username) or {};
	local names = {};
	for _, name in ipairs(data.class) do
		if bound[name] then names[#names + 1] = name; end
	end
	return names;
end

module:hook("iq-get/self/simple.user.search:search", function (event)
	local origin, stanza = event.origin, event.stanza;
	local username = nodeprep(stanza.tags[1]:get_child_text("USERNAME") or "");
	local reply = st.reply(stanza):tag("search", { xmlns = "simple.user.search" });
	if username and username ~= "" and usermanager.user_exists(username, host) then
		local vcard = st.deserialize(vcards:get(username)) or st.stanza("vCard");
		local function field(name) return vcard:get_child_text(name) or ""; end
		reply:text_tag("USERNAME", username):text_tag("EMAIL", field("EMAIL"))
			:text_tag("NICKNAME", field("NICKNAME")):text_tag("GNAME", field("FN"))
			:text_tag("USERTYPE", user_type(username)):text_tag("BIRTHDAY", field("BIRTHDAY"))
			:text_tag("INTRODUCE", field("INTRODUCE")):text_tag("USERFACE", field("USERFACE"))
			:text_tag("SIGNATRUE", field("SIGNATRUE")):text_tag("SEX", field("SEX"))
			:text_tag("HOBBY", field("HOBBY"))
			:text_tag("CLASSNAME", table.concat(bound_class_names(username), ","));
	end
	origin.send(reply);
	return true;
end);

module:hook("iq-get/self/galrifen.jwzs.user.type.query:usertypequery", function (event)
	local origin, stanza = event.origin, event.stanza;
	origin.send(st.reply(stanza):tag("usertypequery",
		{ xmlns = "galrifen.jwzs.user.type.query", type = user_type(origin.username) }));
	return true;
end);

module:hook("iq/self/galrifen.jwzs.bind.class:bindclass", function (event)
	local origin, stanza = event.origin, event.stanza;
	local bound = bound_classes:get(origin.username) or {};
	if stanza.attr.type == "set" then
		if user_type(origin.username) ~= "teacher" then
			origin.send(st.error_reply(stanza, "auth", "forbidden", "only a teacher binds classes"));
			return true;
		end
		for name in stanza.tags[1]:childtags("name") do
			bound[name:get_text()] = name.attr.ask ~= "unbind" or nil;
		end
		bound_classes:set(origin.username, bound);
		origin.send(st.reply(stanza));
	else
		local reply = st.reply(stanza):tag("bindclass", { xmlns = "galrifen.jwzs.bind.class" });
		for _, name in ipairs(data.class) do
			reply:text_tag("name", name, { class = "class", ask = bound[name] and "bind" or "unbind" });
		end
		origin.send(reply);
	end
	return true;
end);

module:hook("iq-get/self/query.pull.msg.group:pull", function (event)
	local origin, stanza = event.origin, event.stanza;
	local reply = st.reply(stanza):tag("pull", { xmlns = "query.pull.msg.group" });
	for _, name in ipairs(bound_class_names(origin.username)) do
		reply:text_tag("item", name);
	end
	origin.send(reply);
	return true;
end);

-- Sent before login, so it arrives as an unrouted stanza of the stream.
module:hook("stanza/iq/galrifen.jwzs.bind.student:bindstudent", function (event)
	local origin, stanza = event.origin, event.stanza;
	if stanza.attr.type ~= "set" then return; end
	local query = stanza.tags[1];
	local student = data.student[query:get_child_text("cdi") or ""];
	local parent = nodeprep(query:get_child_text("username") or "");
	if not student or student.gname ~= query:get_child_text("gname") then
		origin.send(st.error_reply(stanza, "cancel", "item-not-found", "no such student"));
	elseif not parent or not usermanager.user_exists(parent, host) then
		origin.send(st.error_reply(stanza, "modify", "bad-request", "no such parent account"));
	else
		local children = bound_children:get(parent) or {};
		if children[student.username] then
			origin.send(st.error_reply(stanza, "cancel", "conflict", "already bound"));
			return true;
		end
		children[student.username] = true;
		bound_children:set(parent, children);
		user_types:set(parent, { type = "patriarch" });
		origin.send(st.reply(stanza));
	end
	return true;
end);

-- The old password of a password change must be right (mod_user_account_management, which then
-- sets the new one, does not check it).
module:hook("iq/host/jabber:iq:register:query", function (event)
	local origin, stanza = event.origin, event.stanza;
	local old = stanza.tags[1]:get_child_text("rawpassword");
	if origin.type == "c2s" and stanza.attr.type == "set" and old
			and not usermanager.test_password(origin.username, host, old) then
		origin.send(st.error_reply(stanza, "modify", "not-acceptable", "wrong password"));
		return true;
	end
end, 10);
